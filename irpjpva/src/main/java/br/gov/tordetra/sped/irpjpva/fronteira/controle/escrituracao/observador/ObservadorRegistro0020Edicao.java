/*
 * Enables or disables the IND_ALIQ_CSLL field of the 0020 panel during editing, based on the 0010
 * and 0000 records stored in the injected session under "Registro0010" and "Registro0000". The
 * rule runs on every field change, whatever nomeCampo is. When either record is absent from the
 * session, nothing is changed. The other observer callbacks are empty.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0020Edicao implements IObservadorRegistro{

	@Inject
	private SessaoVep sessao;

	/**
	 * Panel of the component from the latest change notification; replaced on every call.
	 */
	private PainelRegistro painel0020;

	@Override
    public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		painel0020 = PainelRegistro.obterPainelAPartirDoComponente(campo);
		JEditCodigoSwixml indAliqCsll = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_ALIQ_CSLL");

		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		if (reg0010 != null) {
			String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
			String apurCsll = reg0010.getCampo("APUR_CSLL").getValor();

			// FORMA_TRIB must be exactly "8" or "9", and APUR_CSLL must be "D", for this flag to
			// be true.
			boolean isIsentoDesobrigada = formaTrib.matches("8|9") && "D".equals(apurCsll);
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			if (reg0000 != null) {
				String dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
				String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();

				// A throwaway Escrituracao carries only the final date and the special situation
				// for the descriptor lookup. Integer.valueOf throws NumberFormatException when
				// SIT_ESPECIAL is not numeric, and nothing here catches it.
				Escrituracao escrParam = new Escrituracao();
				escrParam.setDataFinal(UtilData.converterDataSped2Date(dtFin0000));
				escrParam.setSitEspecial(Integer.valueOf(sitEspecial));
		        EnumXmlDescritorEscrituracao enumXmlDescritor = UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrParam);

		        // Both conditions are needed: with FORMA_TRIB "9", APUR_CSLL "D" and a descriptor
		        // id of 2000, the field stays enabled.
		        if (isIsentoDesobrigada && enumXmlDescritor.getIdDescritor() >= 2001) {
					UtilObservador.setValorCodigoCampoCodigo(indAliqCsll, "");
					UtilObservador.habilitaCampo(indAliqCsll, false);
				}
				else {
					UtilObservador.habilitaCampo(indAliqCsll, true);

					// An empty field gets the default value declared in the metadata of the 0010
					// field of the same name; a value already present is kept.
					if (indAliqCsll.getInformacao().getConteudoFormatado().isEmpty()) {
						UtilObservador.setValorCodigoCampoCodigo(indAliqCsll, reg0010.getCampo("IND_ALIQ_CSLL").getMetadadosCampo().getMetadadosEdicao().getValorPadrao());
					}
				}
			}
		}
    }

	@Override
	public void setAtivo(boolean ativo) {}

	/**
	 * Returns false; setAtivo above ignores its argument.
	 */
	@Override
	public boolean isAtivo() {
		return false;
	}

	@Override
    public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}

	@Override
    public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}

	@Override
    public void notificarAlteracaoRegistro(Registro registroAlterado) {}

	@Override
    public void notificarExclusaoRegistro(Registro registroExcluido) {}

	@Override
    public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {}

	@Override
    public void notificarInclusaoRegistro(Registro registroNovo) {}

	@Override
    public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {}

	@Override
    public void notificarPreAlteracao(Registro registroAlterado) {}

	@Override
    public void notificarPreExclusaoRegistro(Registro registroExcluir) {}

	@Override
    public void notificarPreInclusaoRegistro(Registro registroNovo) {}

	@Override
    public void parametrizar(Map<String, Object> parametros) {}
}
