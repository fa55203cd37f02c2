package br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;

/**
 * Controle responsável pela cópia de segurança de escrituração.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de cópia de segurança de escrituração")
public interface IControleCopiaSegurancaEscrituracao {

	/**
	 * Realiza a cópia de segurança da escrituração passada.
	 * 
	 * @param escrituracao
	 *            - A escrituração que terá sua cópia de segurança realizada
	 * @param carminhoCopiaSeguranca
	 *            - Caminho onde a cópia de segurança será salva
	 * @param mostrarProgressoCopiaSeguranca
	 *            - O objeto que mostrará o progresso da cópia de segurança
	 * @return {@code true} se a cópia de segurança foi realizada com sucesso,
	 *         {@code false} caso contrário
	 */
	boolean criarCopiaSeguranca(Escrituracao escrituracao,
			String carminhoCopiaSeguranca,
			IMostrarProgresso mostrarProgressoCopiaSeguranca);

	/**
	 * Realiza a restauração da cópia de segurança da escrituração passada.
	 * 
	 * @param escrituracao
	 *            - A escrituração que terá seu dado atualizado
	 * @param carminhoCopiaSeguranca
	 *            - Caminho da cópia de segurança
	 * @param nomeCopiaSeguranca
	 *            - Nome do arquivo de cópia de segurança
	 * @param mostrarProgressoCopiaSeguranca
	 *            - O objeto que mostrará o progresso da restauração
	 * @param interacaoCopiaDeSeguranca
	 *            - Interação com o usuário durante a restauração
	 * @param idContribuinte
	 *            o id do contribuinte
	 * @param idEscrituracao
	 *            o id da escrituração
	 * @throws ExcecaoRegistroCorrompido
	 */
	void restaurarCopiaSeguranca(Escrituracao escrituracao,
                                 String carminhoCopiaSeguranca,
                                 String nomeCopiaSeguranca,
                                 IMostrarProgresso mostrarProgressoCopiaSeguranca,
                                 IInteracaoCopiaDeSeguranca interacaoCopiaDeSeguranca,
                                 int idContribuinte, int idEscrituracao) throws ExcecaoRegistroCorrompido;

	/**
	 * Obtém a escrituração contida no arquivo de cópia de segurança.
	 * 
	 * @param caminhoArquivoCopiaSeguranca
	 *            - Caminho do arquivo de cópia de segurança
	 * @return A escrituração lida do arquivo
	 */
	Escrituracao obterEscrituracao(String caminhoArquivoCopiaSeguranca);

	/**
	 * Verifica se o arquivo localizado em {@code caminhoArquivoCopiaSeguranca} é
	 * um arquivo de cópia de segurança válido
	 * 
	 * @param caminhoArquivoCopiaSeguranca
	 */
	void verificarCopiaSeguranca(String caminhoArquivoCopiaSeguranca);

}
