package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.exportar;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoExportacao;

/**
 * Registers this interface as a service used by the general PVA module.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de exportação de escrituração")
public interface IControleExportarEscrituracao {

    /**
     * Executa a exportação da escrituração, lera todo o conteudo do banco de dados e escrevendo o
     * conteudo lido e processado no arquivo localizado em caminhoDestino.
     *
     * Essa versão do método executa a atualização do status na escrituração.
     *
     * @param caminhoDestino
     *            Caminho do arquivo em que será salvo o arquivo exportado da escrituração.
     *
     * @param mostrarProgresso
     *            IMostraProgresso usado para exibição da barra de progresso.
     *
     * @return hash da escrituração caso não haja erro na geração. Caso o usuário tenha cancelado
     *         ou ocorrido algum erro retorna null.
     */
    public String exportarEscrituracaoAlterandoStatus(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso) throws ExcecaoExportacao;

    /**
     * Executa a exportação da escrituração, lera todo o conteudo do banco de dados e escrevendo o
     * conteudo lido e processado no arquivo localizado em caminhoDestino.
     *
     * Essa versão o método não atualiza o status da escrituração.
     *
     * @param caminhoDestino
     *            Caminho do arquivo em que será salvo o arquivo exportado da escrituração.
     * @param mostrarProgresso
     *            IMostraProgresso usado para exibição da barra de progresso.
     * @return hash da escrituração caso não haja erro na geração. Caso o usuário tenha cancelado
     *         ou ocorrido algum erro retorna null.
     */
    public String exportarEscrituracao(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso) throws ExcecaoExportacao;
}
