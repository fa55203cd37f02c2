/*
 * Reports an error when a record's DT_DOC falls before the fixed cutoff held in dataBase. parse
 * reads DT_DOC into a field, and validarRegistro skips empty dates. UtilData.data1MaiorIgualData2
 * decides whether the date is on or after the cutoff.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifica se a data do documento (DT_DOC) eh anterior a 01/07/2011.
 * 
 */
public class RegraExtemporaneoCFe extends ValidadorAbstrato implements IValidadorAoLerRegistro {
    
	private String data;
	/**
	 * Kept as day, month and year with no separators, the form passed to UtilData alongside
	 * DT_DOC.
	 */
	private String dataBase = "01072011";


    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        parse(registro);        
    
        if (Campo.verificaVazio(data)){
        	return inconsistencias;
        }
        // A date equal to the cutoff passes, since only a failed greater-or-equal test is
        // reported.
        if (!UtilData.data1MaiorIgualData2(data, dataBase)){
        	inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;	
    }
    
    private void parse(Registro registro) {
         data = registro.getCampo("DT_DOC").getValor();
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXTEMPORANEO_CFE.name();
		Campo campo = registro.getCampo("DT_DOC");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
     }


    @Override
    public String[] getOutrosCamposMsg() {
        // No other fields are named, and an empty array is returned rather than null.
        String[] outrosCampos = new String[]{};
        return outrosCampos;
    }
}
