package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

/**
 * Adds the S100, S030 and S150 records to the balance and income-statement record sets.
 */
public class ObservadorRegistroK55V3 extends ObservadorRegistroK55V2 {

    protected static final String REGISTROS_DRE = "L300|P150|S150|U150";
    /**
     * Entries pair by index with registrosPeriodo, as in the parent class. They replace the
     * parent's arrays, which its methods read together with its own REGISTROS_DRE (S150 included).
     */
    {
        registrosBalanco = new String[] { "L100", "L300", "P100", "S100", "U100", "P150", "S150", "U150" };
        registrosPeriodo = new String[] { "L030", "L030", "P030", "S030", "U030", "P030", "S030", "U030" };
    }

}
