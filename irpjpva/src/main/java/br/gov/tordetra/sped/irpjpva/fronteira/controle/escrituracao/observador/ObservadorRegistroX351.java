/*
 * Enables or disables the RES_POS_TRIB editor on an X351 record's panel, based on two other fields
 * of the record, whenever a field value actually changes. When the editor is disabled, it is also
 * reset to "0". Only the JEditCampo overload of notificarAlteracaoCampoRegistro has a body.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDecimalSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroX351 implements IObservadorRegistro {

	public boolean isAtivo() {
		return false;
	}
	
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		// Work is skipped when the new value is null or equal to the old one. The check below then
		// reads both of its inputs from registro, not from novoValorCampo.
		if (novoValorCampo != null && !novoValorCampo.equals(antigoValorCampo)) {
			PainelRegistro painelX351 = PainelRegistro.obterPainelAPartirDoComponente(campo);
			JEditDecimalSwixml resPosTribCampo = (JEditDecimalSwixml) painelX351.obterCampoDaTela("RES_POS_TRIB");

			String resInvPerCampo = registro.getCampo("RES_INV_PER").getValor();
			String resNegAcumCampo = registro.getCampo("RES_NEG_ACUM").getValor();

			// Comma-decimal text is parsed after swapping the comma for a dot, and a null or empty
			// value counts as zero.
			BigDecimal resInvPer = !StringUtils.isEmpty(resInvPerCampo) ? new BigDecimal(resInvPerCampo.replace(',', '.')) : BigDecimal.ZERO;
			BigDecimal resNegAcum = !StringUtils.isEmpty(resNegAcumCampo) ? new BigDecimal(resNegAcumCampo.replace(',', '.')) : BigDecimal.ZERO;

			// The editor is enabled only when RES_INV_PER is non-negative and strictly greater
			// than RES_NEG_ACUM. For example, 500 against 200 enables it, while 200 against 200,
			// or -10 against -50, disables it.
			if (resInvPer.compareTo(BigDecimal.ZERO) >= 0 && resInvPer.compareTo(resNegAcum) > 0) {
				UtilObservador.habilitaCampo(resPosTribCampo, true);
			} else {
				// The content is set to "0" before disabling. This writes the screen editor only;
				// the record is not written directly here.
				resPosTribCampo.getInformacao().setConteudo("0");
				UtilObservador.habilitaCampo(resPosTribCampo, false);
			}
		}
	}

	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
	}

	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	@Override
	public void setAtivo(boolean ativo) {
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
