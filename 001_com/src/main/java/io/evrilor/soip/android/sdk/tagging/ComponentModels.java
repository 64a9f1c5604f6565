/*
 * Holds the weights of one recurrent cell, split by gate, for TagUtils.forward to read.
 * loadComponentModels reads four packed JSON arrays through the shared mapper. It then cuts each
 * array into consecutive blocks of wordDim rows or elements, in input, forget, cell and output
 * gate order. The fields stay null until it has run, so forward must not be given an unloaded
 * instance.
 */
package io.evrilor.soip.android.sdk.tagging;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.util.NArray;
import io.evrilor.soip.android.sdk.util.SDKUtils;

import org.json.JSONObject;

public class ComponentModels {
    /**
     * Packed input-to-hidden matrix with the rows of all four gates stacked; the W_i* fields are
     * its per-gate blocks.
     */
    public double[][] lstmWeightsIh;

    public double[] lstmBiasIh;

    public double[][] lstmWeightsHh;

    public double[] lstmBiasHh;

    public double[][] W_ii;
    public double[][] W_if;
    public double[][] W_ig;
    public double[][] W_io;

    public double[] b_ii;
    public double[] b_if;
    public double[] b_ig;
    public double[] b_io;

    public double[][] W_hi;
    public double[][] W_hf;
    public double[][] W_hg;
    public double[][] W_ho;


    public double[] b_hi;
    public double[] b_hf;
    public double[] b_hg;
    public double[] b_ho;

    /**
     * Parses the bytes as JSON into the requested type with Global.mapper; a parse error goes up
     * to the caller.
     */
    private <T> T loadValue(byte[] data, Class<T> classz) throws Exception {
        ObjectMapper objectMapper = Global.mapper;
        return objectMapper.readValue(data,classz);
    }
    
    /**
     * Each of the four keys in models names a resource that is read with the "entities" prefix and
     * modelName; a missing key makes getString throw. wordDim is the block size: with wordDim 50,
     * a 200-row matrix is cut at rows 0, 50, 100 and 150.
     */
    public void loadComponentModels(JSONObject models, String modelName, int wordDim) throws Exception {
        lstmWeightsIh = loadValue(SDKUtils.resolveAndReadResource("entities", modelName, models.getString("lstmWeightsIh")), double[][].class);
        lstmBiasIh = loadValue(SDKUtils.resolveAndReadResource("entities", modelName, models.getString("lstmBiasIh")), double[].class);
        lstmWeightsHh = loadValue(SDKUtils.resolveAndReadResource("entities", modelName, models.getString("lstmWeightsHh")), double[][].class);
        lstmBiasHh = loadValue(SDKUtils.resolveAndReadResource("entities", modelName, models.getString("lstmBiasHh")), double[].class);
        
        W_ii = NArray.subCopy(lstmWeightsIh,0, wordDim);
        W_if = NArray.subCopy(lstmWeightsIh,wordDim, wordDim * 2);
        W_ig = NArray.subCopy(lstmWeightsIh,wordDim * 2, wordDim * 3);
        // The last block of each array starts at 3*wordDim and is given Integer.MAX_VALUE as its
        // end bound instead of 4*wordDim.
        W_io = NArray.subCopy(lstmWeightsIh,wordDim * 3, Integer.MAX_VALUE);

        b_ii = NArray.subCopy(lstmBiasIh,0, wordDim);
        b_if = NArray.subCopy(lstmBiasIh,wordDim, wordDim * 2);
        b_ig = NArray.subCopy(lstmBiasIh,wordDim * 2, wordDim * 3);
        b_io = NArray.subCopy(lstmBiasIh,wordDim * 3, Integer.MAX_VALUE);

        W_hi = NArray.subCopy(lstmWeightsHh,0, wordDim);
        W_hf = NArray.subCopy(lstmWeightsHh,wordDim, wordDim * 2);
        W_hg = NArray.subCopy(lstmWeightsHh,wordDim * 2, wordDim * 3);
        W_ho = NArray.subCopy(lstmWeightsHh,wordDim * 3, Integer.MAX_VALUE);

        b_hi = NArray.subCopy(lstmBiasHh,0, wordDim);
        b_hf = NArray.subCopy(lstmBiasHh,wordDim, wordDim * 2);
        b_hg = NArray.subCopy(lstmBiasHh,wordDim * 2, wordDim * 3);
        b_ho = NArray.subCopy(lstmBiasHh,wordDim * 3, Integer.MAX_VALUE);


    }
}
