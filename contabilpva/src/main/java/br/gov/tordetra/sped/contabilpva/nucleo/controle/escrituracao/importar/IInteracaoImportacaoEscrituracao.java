/*
 * Extends the deletion callbacks with what an import needs from the user: report views of imported
 * data, with or without editing, choosing an authentication file, announcing completion, opening
 * the escrituração read-only or not, and picking which blocks to import.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.util.List;
import java.util.Map;

public interface IInteracaoImportacaoEscrituracao extends IInteracaoExcluirEscrituracao {

	/**
	 * Text of a user option, kept here so implementations show the same wording.
	 */
	public static final String STR_SEMPRE_VERIFICAR_ATUALIZACOES = "Sempre atualizar a versão das tabelas antes de verificar pendências";

	public void exibirRelatorioIntegradoComEdicao(Escrituracao escrituracao, boolean permitirEdicao) throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna;
	
	public void exibirRelatorioNaoIntegradoComEdicao(EntidadeDeArquivoImportado arquivo, boolean permitirEdicao) throws ExcecaoAcessoPersistencia;	
	
	public void exibirRelatorioIntegradoComEdicaoBlocos(Escrituracao escrituracao, boolean permitirEdicao) throws ExcecaoLeituraTabelaExterna;	

	public String selecionarArquivoAutenticacao();
	
	public void importacaoConcluida(Escrituracao escrituracao, boolean permiteSomenteLeitura);

	public void abrirEscrituracao(Escrituracao escrituracao, boolean permiteSomenteLeitura) throws ExcecaoLeituraTabelaExterna;
	
	/**
	 * Receives the available blocks keyed by their code character, plus the code lists named
	 * obrigatorios and impostos, and returns the blocks chosen for import.
	 */
	public List<BlocoAImportar> selecionarBlocos(IEscrituracao escrituracao, Map<Character, BlocoAImportar> blocosPorCodigo, List<Character> obrigatorios, List<Character> impostos);
}
