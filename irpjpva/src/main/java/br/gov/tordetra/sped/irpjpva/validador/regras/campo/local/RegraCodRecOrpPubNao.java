/*
 * Checks that the validated field holds one of a fixed list of codes when the record's IND_ORG_PUB
 * is "N". validar passes the value to valida and maps false to an error from the
 * FabricaInconsistencia singleton under MSG_COD_REC_ORP_PUB_NAO, otherwise to a new Sucesso. The
 * list is checked against the validated field itself, with IND_ORG_PUB acting only as the trigger.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

/**
 * <b>RegraCodRecOrpPubNao:</b> Validar se, quando o "Indicador de recolhimento por
 * Orgão Público" for "N", o Cód. de Recolhimento informado é um dos valores da lista.
*/
public class RegraCodRecOrpPubNao implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();

		// Campo que não tem valor não pode ser validado!
		// Assim não passa no conteudo o erro.
		if (valida(valorString, registro))
			return new Sucesso();

		return FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_COD_REC_ORP_PUB_NAO.name(), registro, campo,
				null);
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * The method passes when the field or IND_ORG_PUB is empty, and also when IND_ORG_PUB is
	 * anything other than exactly "N", including lowercase "n".
	 */
	public boolean valida(String campo, Registro registro) {

		if (Campo.verificaVazio(campo) == true) {
			return true;
		}

		Campo campoIndOrgPub = registro.getCampo("IND_ORG_PUB");
		String indOrgPub = campoIndOrgPub.getValor();
		
		if (Campo.verificaVazio(indOrgPub) == true) {
			return true;
		}
		
		// Only "N" paired with an unlisted value fails. For example, "N" with "1234" fails, while
		// "N" with "3426" passes.
		if (indOrgPub.equals("N") && !codRecIgualValorDaLista(campo) ) {
			return false;
		}

		return true;
	}

	private boolean codRecIgualValorDaLista(String codRec) {
		
		// These two codes accept both their zero-padded and unpadded forms, so "916" and "0916"
		// both match. Every other code matches only in the exact four-character form shown.
		if (codRec.equals("0916") || codRec.equals("916"))
			return true;
		if (codRec.equals("0924") || codRec.equals("924"))
			return true;
		if (codRec.equals("1708"))
			return true;
		if (codRec.equals("3277"))
			return true;
		if (codRec.equals("3280"))
			return true;
		if (codRec.equals("3426"))
			return true;
		if (codRec.equals("5204"))
			return true;
		if (codRec.equals("5232"))
			return true;
		if (codRec.equals("5273"))
			return true;
		if (codRec.equals("5557"))
			return true;
		if (codRec.equals("5706"))
			return true;
		if (codRec.equals("5928"))
			return true;
		if (codRec.equals("5936"))
			return true;
		if (codRec.equals("5944"))
			return true;
		if (codRec.equals("5952"))
			return true;
		if (codRec.equals("5987"))
			return true;
		if (codRec.equals("6800"))
			return true;
		if (codRec.equals("6813"))
			return true;
		if (codRec.equals("8045"))
			return true;
		if (codRec.equals("8468"))
			return true;
		if (codRec.equals("9385"))
			return true;
		if (codRec.equals("9998"))
			return true;
		if (codRec.equals("9999"))
			return true;

		return false;
	}
}
