/*
 * Reports an error when the two characters at indices 20 and 21 of the CHV_CFE key differ from
 * COD_MOD. parse reads both values into fields and sets temVazio, which validarRegistro checks
 * before comparing. getInconsistencia then reports on the field named by nomeCampoCorrespondente.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * O COD_MOD do registro deve coincidir com as posicoes 21 e 22 da chave do documento.
 */

public class RegraComparaCodModDFe  extends ValidadorAbstrato implements
        IValidadorAoLerRegistro {

	/**
	 * Filled from getChave during construction, so it always names CHV_CFE.
	 */
	private String nomeCampoCorrespondente = getChave();
	private String chave, codMod;
	private boolean temVazio = false;

        public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        parse(registro);
        
        if (temVazio) {
			return inconsistencias;
		}
        
        // Compared only when both values are non-empty. For example, a key with "59" at indices 20
        // and 21 passes only when COD_MOD is "59".
        if (!chave.subSequence(20, 22).equals(codMod)) {
        	inconsistencias.add(getInconsistencia(registro));
		}
        
        return inconsistencias;
    }

	private String getChave(){
		return "CHV_CFE";
	}
	
	private String getIdMsg(){
		return MensagensValidador.MSG_COMPARA_COD_MOD_DFE.name();
	}
    
	private void parse(Registro registro) {
		// Reset on every call because the instance keeps its state between records. Without the
		// reset, one empty record would make every later record skip the comparison.
		temVazio = false;
		
		// chave and codMod are overwritten for each record, and getInconsistencia reads codMod
		// again afterwards.
		chave = registro.getCampo(getChave()).getValor();
        codMod = registro.getCampo("COD_MOD").getValor();

        if(Campo.verificaVazio(chave)) {
        	temVazio = true;
		}
        if(Campo.verificaVazio(codMod)) {
        	temVazio = true;
		}
		
	}

    public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		
		Campo campo = registro.getCampo(nomeCampoCorrespondente);
		
		String valorEsperado = "nnnnnnnnnnnnnnnnnnnnnnnnnnnn" + codMod + "nnnnnnn";
		
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {};
        return outrosCampos;
    }
}
