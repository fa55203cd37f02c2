package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar;

import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.termo.LeitorTermoAutenticacao;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.LeitorNotificacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.LeitorTermoDesautenticacao;

import java.util.HashMap;

/**
 * Base for viewing the complementary term of an escrituração. The reader fields are null until a
 * subclass's validation method creates them, so validation must run before a data source reads
 * them.
 */
public abstract class ControleVisualizarTermoComplementar extends
		ControleGerarRelatorioAbstrato {

	protected LeitorTermoAutenticacao leitorTermoAutenticacao = null;
	protected LeitorTermoDesautenticacao leitorTermoDesutenticacao = null;
	protected LeitorNotificacao leitorNotificacao = null;

	/**
	 * Retorna o hash do arquivo importado, sem assinatura.
	 * 
	 * @param entidadeDeArquivoImportado
	 * @return hash
	 */
	protected abstract String getHashEscrituracao(
			EntidadeDeArquivoImportado entidadeDeArquivoImportado);

	/**
	 * Verifica se a notificação foi validada contra o schema e com o Hash da
	 * escritura
	 * 
	 * @param entidadeArquivoImportado
	 * @param caminhoArquivo
	 * @return boolean True/False se o hash da notificação foi validada
	 * @throws ExcecaoAssinatura
	 */
	protected abstract boolean isNotificacaoValido(
			EntidadeDeArquivoImportado entidadeArquivoImportado,
			String caminhoArquivo) throws ExcecaoAssinatura;

	/**
	 * Verifica se a autenticacao foi validada contra o schema e com o Hash da
	 * escritura
	 * 
	 * @param entidadeArquivoImportado
	 * @param caminhoArquivo
	 * @return boolean True/False se o hash da autenticação foi validada
	 * @throws ExcecaoAssinatura
	 */
	protected abstract boolean isAutenticacaoValido(
			EntidadeDeArquivoImportado entidadeArquivoImportado,
			String caminhoArquivo) throws ExcecaoAssinatura;

	/**
	 * Verifica se a desautenticacao foi validada contra o schema e com o Hash
	 * da escritura
	 * 
	 * @param entidadeArquivoImportado
	 * @param caminhoArquivo
	 * @return boolean True/False se o hash da desautenticação foi validada
	 * @throws ExcecaoAssinatura
	 */
	protected abstract boolean isDesautenticacaoValido(
			EntidadeDeArquivoImportado entidadeArquivoImportado,
			String caminhoArquivo) throws ExcecaoAssinatura;

	/**
	 * Retorna os parametros do relatório inicializados
	 * 
	 * @param parametrosMap
	 * @return ParametrosRelatorio inicializado
	 */
	protected ParametrosRelatorio getParametrosRelatorio(
			HashMap<String, Object> parametrosMap) {
		// The map is handed to the constructor as given, so entries added to it afterwards may
		// show up in the returned parameters.
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametrosMap);

		return parametros;
	}
}
