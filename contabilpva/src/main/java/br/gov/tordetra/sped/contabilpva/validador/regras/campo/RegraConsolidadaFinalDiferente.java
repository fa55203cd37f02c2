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
 * ‚RegraConsolidadaFinalDiferente‚
 *
 * APLICABILIDADE:
 *
 * Parametrizada por campo
 * 
 * DESCRIÇÃO:
 *
 * Verifica se a data final de um registro filho é igual a data final do registro pai.
 *
 * MENSAGEM:
 *
 * A data final das escriturações consolidada deve ser igual a data final da escrituração consolidadora.
 */
public class RegraConsolidadaFinalDiferente extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		final String dataFilho = campo.getValor();

		final Registro regK030 = (Registro) sessao.getObjetoNaSessao("RegistroK030");
		// The parent value is the K030 field with the same id as this field. The rule therefore
		// only fits fields that K030 also carries.
		String dataPai = regK030.getCampo(campo.getMetadadosCampo().getId()).getValor();

		// Either date empty passes. A child date earlier than the parent's is a warning, a later
		// one is an error, and equal dates pass.
		if (dataFilho.equals("") || dataPai.equals("")) {
			return new Sucesso();
		} else if (UtilData.data1MenorData2(dataFilho, dataPai)) {
			return FabricaInconsistencia.getSingleton().getAdvertencia(getMensagem(), registro, campo, null);
		} else if (UtilData.data1MaiorData2(dataFilho, dataPai)) {
			return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo, null);
		} else {
			return new Sucesso();
		}
	}

	/**
	 * Protected so that a subclass can reuse the comparison with another message.
	 */
	protected String getMensagem() {
		return MensagensValidador.MSG_CONSOLIDADA_FINAL_DIFERENTE.name();
	}

	/**
	 * Não é necessário resetar o estado do Validador
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
		// Nao eh necessario parametros
	}
}
