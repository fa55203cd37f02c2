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
 * <b>RegraCodRecOrpPub:</b> Validar se, quando o "Indicador de recolhimento por
 * Orgão Público" for "S", o Cód. de Recolhimento informado é um dos valores da lista.
 */
public class RegraCodRecOrpPub implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String valorString = campo.getValor();

		// Campo que não tem valor não pode ser validado!
		// Assim não passa no conteudo o erro.
		if (valida(valorString, registro))
			return new Sucesso();

		return FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_COD_REC_ORP_PUB.name(), registro, campo,
				null);
	}

	public void parametrizar(Map<String, Object> parametros) {	}

	/**
	 * The value tested against the list is the field itself, while IND_ORG_PUB is read from the
	 * same record.
	 */
	public boolean valida(String campo, Registro registro) {

		// An empty code passes, so leaving the code blank never produces this error.
		if (Campo.verificaVazio(campo) == true) {
			return true;
		}

		Campo campoIndOrgPub = registro.getCampo("IND_ORG_PUB");
		String indOrgPub = campoIndOrgPub.getValor();

		// A validação é excluída quando o Indicador de recolhimento por Orgão Público
		// não for informado.
		if (Campo.verificaVazio(indOrgPub) == true) {
			return true;
		}

		// Only "S" is checked. Any other non-empty indicator value, "N" included, accepts every
		// code.
		if (indOrgPub.equals("S") && !codRecIgualValorDaLista(campo) ) {
			return false;
		}

		return true;
	}

	/**
	 * Here the argument is the field's own value, the recolhimento code, rather than COD_REC from
	 * the record. Matching is exact, so a code without its leading zeros fails.
	 */
	private boolean codRecIgualValorDaLista(String codRec) {
		
		if (codRec.equals("4085"))
			return true;
		if (codRec.equals("4397"))
			return true;
		if (codRec.equals("5928"))
			return true;
		if (codRec.equals("5936"))
			return true;
		if (codRec.equals("5944"))
			return true;
		if (codRec.equals("6147"))
			return true;
		if (codRec.equals("6175"))
			return true;
		if (codRec.equals("6188"))
			return true;
		if (codRec.equals("6190"))
			return true;
		if (codRec.equals("6228"))
			return true;
		if (codRec.equals("6256"))
			return true;
		if (codRec.equals("8739"))
			return true;
		if (codRec.equals("8767"))
			return true;
		if (codRec.equals("8850"))
			return true;
		if (codRec.equals("8863"))
			return true;
		if (codRec.equals("9060"))
			return true;
		if (codRec.equals("9997"))
			return true;
		if (codRec.equals("1895"))
			return true;

		return false;
	}
}
