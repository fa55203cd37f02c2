package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.livrocaixa.importar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Service contract for importing a livro caixa file into an escrituração. The annotations bind it
 * to module MODULO_GERAL_PVA for the version control framework. After importarLivroCaixa returns
 * normally, getResultado holds the outcome. When the error limit is exceeded or the user cancels,
 * that outcome is marked as not imported instead of an exception being thrown.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de importação de livro caixa da escrituração")
public interface IControleImportarLivroCaixa {
    /**
     * Importa um arquivo de livro caixa dentro do arquivo de escrituração do PVA
     *
     * @param caminhoArquivoSelecionado
     *            - caminho do arquivo a ser importado
     * @param escrituracao
     *            - Instância da escrituração
     * @param interacao
     *            - objeto de interação com o usuário
     * @param mostrarProgresso
     *            - Indica o estado atual de conclusão de uma determinada tarefa
     * @param maximoErros
     *            - máximo número de erros
     * @param maximoAdvertencias
     *            - máximo número de advertências
     * @throws ExcecaoArquivo
     *             - Erro de acesso ao arquivo
     * @throws ExcecaoEscrituracaoInvalida
     *             - Caso a escrituração seja inválida
     * @throws ExcecaoBanco
     *             - Erro de conectividade com o banco de dados
     * @throws ExcecaoAssinatura
     *             - Erro de assinatura com a escrituração
     * @throws ExcecaoAcessoPersistencia
     *             - Erro de conectividade com a camada de persistência
     */

    public void importarLivroCaixa(String caminhoArquivoSelecionado, Escrituracao escrituracao, IInteracaoImportacaoLivroCaixa interacao,
            IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
            throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoAssinatura,
            ExcecaoAcessoPersistencia;

    /**
     * Retorna o resultado da importação do arquivo
     *
     * @return Resultado da importação
     */
    public ResultadoValidacao getResultado();
}
