package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;

/**
 * Interface do controle para ação de importar escrituração (leitura de arquivo, importação para
 * o banco temporário e validação).
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de importação de escrituração")
public interface IControleImportarEscrituracao {

	/**
	 * Executa ação de importar um arquivo de escrituração: importa o arquivo e em seguida
	 * realiza a validação do mesmo.
	 * 
	 * @param caminhoArquivo
	 * @param interacao
	 * @param mostrarProgresso
	 * @param maximoErros
	 * @param maximoAdvertencias
	 * @param migrando
	 * @return a escrituração importada, ou null quando a importação é interrompida
	 * @throws ExcecaoEscrituracaoInvalida
	 * @throws ExcecaoBanco
	 * @throws ExcecaoAssinaturaPis
	 */
	public Escrituracao importarEscrituracao(String caminhoArquivo, IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, boolean migrando)
			throws ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoAssinaturaPis;
	
}
