/*
 * Converts between this application's encoded keys and JCA secp256k1 keys, and derives ECDH secret
 * keys from them. The static block registers the SpongyCastle provider as "SC" when the class
 * loads, and every key lookup then names that provider. Private keys arrive from Utils.decodeKey
 * with one leading byte and four trailing bytes that are dropped before the remainder is read as
 * the scalar. Public keys arrive in compressed form, a parity byte followed by x, and are rebuilt
 * into full curve points. The Evrilor-typed overloads decode their arguments and delegate to the
 * JCA-typed methods.
 */
package io.evrilor.crypto.app;

import io.evrilor.crypto.common.key.EvrilorKeyPair;
import io.evrilor.crypto.common.key.EvrilorPrivateKey;
import io.evrilor.crypto.common.key.EvrilorPublicKey;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;

import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.jce.spec.ECNamedCurveParameterSpec;
import org.spongycastle.jce.spec.ECPrivateKeySpec;
import org.spongycastle.jce.spec.ECPublicKeySpec;

public final class ECKeyGenerator {
    static {
        // Must run before any "SC" lookup below; the KeyPairGenerator, KeyFactory and KeyAgreement
        // calls name that provider.
        Security.addProvider(new BouncyCastleProvider());
        // Setting this security property lifts JCE key-size limits on runtimes that read it.
        Security.setProperty("crypto.policy", "unlimited");
    }

    public static final ECKeyGenerator instance = new ECKeyGenerator();

    public static ECKeyGenerator getInstance() {
        return ECKeyGenerator.instance;
    }

    /**
     * Provider name the methods below pass as the literal "SC".
     */
    public static final String PROVIDER = "SC";

    private byte[] removePrefixAndChecksumFromPrivateValue(byte[] privateValue) {
        // Strips one leading byte and four trailing bytes: 37 decoded bytes leave a 32-byte
        // scalar.
        return Arrays.copyOfRange(privateValue, 1, privateValue.length - 4);
    }
    
    public final KeyPair generateKeyPair()
            throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {
        // Generates a random pair on the named curve secp256k1 through the provider's ECDSA
        // generator.
        ECNamedCurveParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec("secp256k1");
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA", "SC");
        kpg.initialize(ecSpec);
        return kpg.generateKeyPair();
    }

    public final PrivateKey generatePrivateKey(EvrilorPrivateKey gPrivateKey)
            throws InvalidKeySpecException, NoSuchProviderException, NoSuchAlgorithmException {
        if (gPrivateKey == null) {
            return null;
        }
        byte[] privateValue = removePrefixAndChecksumFromPrivateValue(Utils.decodeKey(gPrivateKey.toString()));
        ECNamedCurveParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec("secp256k1");
        // Signum 1 reads the bytes as unsigned, so a high first bit does not make s negative.
        BigInteger s = new BigInteger(1, privateValue);
        ECPrivateKeySpec privSpec = new ECPrivateKeySpec(s, ecSpec);
        return KeyFactory.getInstance("ECDSA", "SC").generatePrivate(privSpec);
    }

    public final PublicKey generatePublicKey(EvrilorPublicKey gPublicKey)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
    	if (gPublicKey == null) {
            return null;
        }
        byte[] publicValue = Utils.decodeKey(gPublicKey.toString());
        byte[] value = Arrays.copyOfRange(publicValue, 1, publicValue.length);
        // Prefix 3 asks for odd y; any other prefix byte is treated as even.
        boolean negateY = (publicValue[0] == 3);

        ECNamedCurveParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec("secp256k1");

        org.spongycastle.math.ec.ECCurve curve = ecSpec.getCurve();
        org.spongycastle.math.ec.ECFieldElement x = curve.fromBigInteger(new BigInteger(1, value));
        // Computes x³ + a·x + b as (x² + a)·x + b, the value that y² must equal on the curve.
        org.spongycastle.math.ec.ECFieldElement alpha = x.square().add(curve.getA()).multiply(x).add(curve.getB());
        org.spongycastle.math.ec.ECFieldElement beta = alpha.sqrt();
        // sqrt returns null when no y exists for this x, meaning x is not on the curve.
        if (beta == null) {
            throw new IllegalArgumentException("Invalid point compression");
        }

        // Pick the root whose parity matches the compression prefix.
        org.spongycastle.math.ec.ECFieldElement yFE = beta;
        // testBitZero gives y's parity; when it differs from the requested one, the other root p -
        // y has the opposite parity.
        if (beta.testBitZero() != negateY) {
            yFE = beta.negate();
        }

        org.spongycastle.math.ec.ECPoint point = curve.createPoint(x.toBigInteger(), yFE.toBigInteger());
        ECPublicKeySpec pubSpec = new ECPublicKeySpec(point, ecSpec);
        return KeyFactory.getInstance("ECDSA", "SC").generatePublic(pubSpec);
    }
     
    public final PublicKey generatePublicKey(PrivateKey privateKey)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
    	org.spongycastle.jce.spec.ECParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec("secp256k1");
        // The public point is the generator G multiplied by the private scalar; the cast requires
        // an EC private key.
        org.spongycastle.math.ec.ECPoint point = ecSpec.getG().multiply((((ECPrivateKey) privateKey).getS()));
        ECPublicKeySpec pubSpec = new ECPublicKeySpec(point, ecSpec);
        return KeyFactory.getInstance("ECDSA", "SC").generatePublic(pubSpec);
    }

    public final SecretKey generateSecretKey(PrivateKey ownerPrivate, PublicKey recipientPublic)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException {
        KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH", "SC");
        keyAgreement.init(ownerPrivate);
        keyAgreement.doPhase(recipientPublic, true);
        // Single-phase ECDH: the agreed value comes back wrapped as an AES key.
        return keyAgreement.generateSecret("AES");
    }

   
    
    public final KeyPair generateKeyPair(EvrilorKeyPair gKeyPair)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
    	if (gKeyPair == null) {
            return null;
        }
    	
    	// Either half becomes null when the source pair lacks it, and KeyPair holds it as null.
    	PrivateKey privateKey = generatePrivateKey(gKeyPair.getPrivateKey());
    	PublicKey publicKey = generatePublicKey(gKeyPair.getPublicKey());
    	
        return new KeyPair(publicKey, privateKey);
    }
    
    public final SecretKey generateSecretKey(EvrilorPrivateKey gSenderPrivate, EvrilorPublicKey gRecipientPublic)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
    	
        // ECDH gives the same secret for sender private with recipient public as for recipient
        // private with sender public.
        return generateSecretKey(generatePrivateKey(gSenderPrivate), generatePublicKey(gRecipientPublic));
    }

}
