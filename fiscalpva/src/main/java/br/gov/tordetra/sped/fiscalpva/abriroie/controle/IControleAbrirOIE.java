package br.gov.tordetra.sped.fiscalpva.abriroie.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;

/**
 * A service interface used by the OIE layout module. Implementations are obtained through the
 * control factory.
 */
@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_OIE")
@Servico(descricaoServico="Controle de Edição da OIE")
public interface IControleAbrirOIE {
	
	/**
	 * 
	 * @param oie {@link OIE} instância da OIE
	 */
	public void abrirOIE(OIE oie);

	/**
	 * Popula o content pane da aba da OIE com a árvore de registros da OIE
	 * 
	 * @param oie {@link OIE} instância da OIE
	 * @param modoEdicao boolean indica se abriu a OIE em um modo de visualização ou edição
	 */
	public void carregarContentPaneAbaOIE(OIE oie, boolean modoEdicao) throws ExcecaoBanco;
	
	public EdicaoEscrituracao getEdicaoOIEAberta();
	
	/**
	 * True from the start of abrirOIE until fecharOIE runs.
	 */
	public boolean isOIEAberta();

	public OIE getOIEAberta();

	/**
	 * Requires that abrirOIE has run at least once, because it closes the report control without a
	 * null check.
	 */
	public void fecharOIE();
	
}
