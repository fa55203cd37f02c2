/*
 * Compares a document number with the nine characters at indices 25 to 33 of an access key. It
 * tries several key field names in turn and reports a mismatch as an error or a warning, depending
 * on which field held the key. parse picks the key field, its message and the number field, and
 * validarRegistro compares the values. getInconsistencia reads the field name and message that
 * parse left in the instance fields, so it must follow parse for the same record.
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

public class RegraComparaNumDocNfeCte extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Public, and left holding the last field name chosen by parse; getInconsistencia and the
	 * C100V4 subclass read it.
	 */
	public String campoCorrespondente;
	protected MensagensValidador msgCteNfe;
	private String chv;
	private String numDoc;


	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// Both values must be non-empty; otherwise the list comes back empty.
		if (!Campo.verificaVazio(chv) && !Campo.verificaVazio(numDoc)) {

			// Keys of 35 or more characters give substring(25, 34). Example: the slice "000004567"
			// and NUM_DOC "4567" both parse to 4567, so they match. A shorter key gives null, and
			// unlike the CF-e number rule no inconsistency follows.
			Long valorNumDocChvNfe;

			// Verifica se chave foi informada ou em branco
			if (chv.length() > 34)
				valorNumDocChvNfe = Long.parseLong(chv.substring(25, 34));
			else
				valorNumDocChvNfe = null;

			// The != test below unboxes the Long, so the numbers are compared by value, not by
			// reference.
			long valorNumDoc = Long.parseLong(numDoc);
			// Verifica se não é igual, gera erro
			if (valorNumDocChvNfe != null && valorNumDocChvNfe != valorNumDoc) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		// NUM_DOC is the default number field; only the CHAVE_NFE_ULT_E fallback switches it to
		// NUM_DOC_ULT_E.
		String campoNumDoc = "NUM_DOC";
		// Each NullPointerException from a lookup moves on to the next candidate, in the order
		// CHV_NFE, CHV_CTE, CHV_NFE_CTE, CHV_DOCE, CHAVE_NFE_ULT_E. The name and message are
		// assigned before each read, so they always describe the field tried last.
		try {
			campoCorrespondente = "CHV_NFE";
			msgCteNfe = MensagensValidador.MSG_COMPARA_NUM_DOC_NFE;
			chv = registro.getCampo(campoCorrespondente).getValor();
		}catch (NullPointerException npe) {
			try {
				campoCorrespondente = "CHV_CTE";
				msgCteNfe = MensagensValidador.MSG_COMPARA_NUM_DOC_CTE;
				chv = registro.getCampo(campoCorrespondente).getValor();
			}catch (NullPointerException npe2) {
				try {
					campoCorrespondente = "CHV_NFE_CTE";
					msgCteNfe = MensagensValidador.MSG_COMPARA_NUM_DOC_NFE;
					chv = registro.getCampo(campoCorrespondente).getValor();
				}catch (NullPointerException npe3) {
				    try {
				        campoCorrespondente = "CHV_DOCE";
				        msgCteNfe = MensagensValidador.MSG_COMPARA_NUM_DOC_CHV_DOCE;
				        chv = registro.getCampo(campoCorrespondente).getValor();
				    }catch(NullPointerException npe4){
				        // Last candidate, with no catch around it: a NullPointerException here
				        // propagates out of validarRegistro.
				        campoCorrespondente = "CHAVE_NFE_ULT_E";
				        msgCteNfe = MensagensValidador.MSG_COMPARA_NUM_DOC_NFE;
				        chv = registro.getCampo(campoCorrespondente).getValor();
				        campoNumDoc = "NUM_DOC_ULT_E";
				    }
				}
			}
		}

		numDoc = registro.getCampo(campoNumDoc).getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = msgCteNfe.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// CHV_CTE and CHV_DOCE mismatches are errors; CHV_NFE, CHV_NFE_CTE and CHAVE_NFE_ULT_E
		// mismatches are warnings.
		if(campoCorrespondente.equals("CHV_CTE") || campoCorrespondente.equals("CHV_DOCE")){
            return FabricaInconsistencia.getSingleton().getErro(idMsg,registro, campo, null);
		}else{
		    return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,registro, campo, null);
		}
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"NUM_DOC"};
        return outrosCampos;
	}

}
