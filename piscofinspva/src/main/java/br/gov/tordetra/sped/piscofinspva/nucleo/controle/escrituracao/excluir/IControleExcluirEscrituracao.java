package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.excluir;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

/**
 * Registers this interface as a service used by the general PVA module.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de exclusão da escrituração")
public interface IControleExcluirEscrituracao {

    public static final String AGUARDE_EXCLUIR_ESCRITURACAO = "AGUARDE_EXCLUIR_ESCRITURACAO";

    /**
     * Remove do banco de dados uma Escrituração Fiscal.
     *
     * @param escrituracao
     *            Instância da Escrituração que será removida do banco de dados.
     */
    public void excluirEscrituracao(Escrituracao escrituracao);
}
