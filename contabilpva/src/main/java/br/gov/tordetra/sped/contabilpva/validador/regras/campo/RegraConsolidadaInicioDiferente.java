package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

/**
 * ‚RegraConsolidadaInicioDiferente‚
 *
 * APLICABILIDADE:
 *
 * Parametrizada por campo
 * 
 * DESCRIÇÃO:
 *
 * Verifica se a data inicial de um registro filho é igual a data inicial do registro pai.
 *
 * MENSAGEM:
 *
 * A data inicial das escriturações consolidada deve ser igual a data inicial da escrituração consolidadora.
 */
public class RegraConsolidadaInicioDiferente extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		final String dataFilho = campo.getValor();

		final Registro regK030 = (Registro) sessao.getObjetoNaSessao("RegistroK030");
		// Looks up the K030 field with this field's own id. The rule therefore only fits fields
		// that K030 also carries.
		String dataPai = regK030.getCampo(campo.getMetadadosCampo().getId()).getValor();

		if (dataFilho.equals("") || dataPai.equals("")) {
			return new Sucesso();
		} else if (UtilData.data1MenorData2(dataFilho, dataPai) || UtilData.data1MaiorData2(dataFilho, dataPai)) {
			return FabricaInconsistencia.getSingleton().getAdvertencia(getMensagem(), registro, campo, null);
		} else {
			return new Sucesso();
		}
	}

	/**
	 * Overridable, so the same check can be reused with another message.
	 */
	protected String getMensagem() {
		return MensagensValidador.MSG_CONSOLIDADA_INICIO_DIFERENTE.name();
	}

	/**
	 * Não é necessário resetar o estado do Validador
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
		// Nao eh necessario parametros
	}
}
