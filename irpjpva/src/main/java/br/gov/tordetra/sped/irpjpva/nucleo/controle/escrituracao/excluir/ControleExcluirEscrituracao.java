/*
 * Deletes an escrituração in two independent stages: first the extra database files and the VEP
 * persistence named by the record's database name, then the record itself in the master DAO. The
 * two-argument overload wraps the one-argument overload between two interaction events. A failure
 * while erasing the persistence is only printed, so the record is still removed, while a failure
 * removing the record is rethrown as an access exception.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.excluir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.EnumEventosExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.fabricabanco.FabricaBanco;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

/**
 * Controle utilizado para excluir uma escrituracao.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleExcluirEscrituracao.class, versao = 1)
public class ControleExcluirEscrituracao implements IControleExcluirEscrituracao {
    /**
     * Inicializa o controle de exclusão.
     * 
     */
    public ControleExcluirEscrituracao() {

    }

    /**
     * Exclui a escrituração, notificando a interação antes e depois da
     * exclusão.
     * 
     * @param iEscrituracao
     *            Escrituração que deverá ser excluída.
     * @param interacaoExcluirEscrituracao
     *            interface para que se possa executar os passos do processo
     *            evento-a-evento.
     */
    @Override
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Excluindo Escrituração IRPJ...", identificador = "AGUARDE_EXCLUIR_ESCRITURACAO")
    public void excluirEscrituracao(final IEscrituracao iEscrituracao, final IInteracaoExcluirEscrituracao interacaoExcluirEscrituracao) {
        // The argument must be this module's Escrituracao, since the cast throws
        // ClassCastException for any other implementation.
        Escrituracao escrituracao = (Escrituracao) iEscrituracao;

        // The confirmation event goes out before anything is erased; if the deletion below throws,
        // the EVENTO_ESCRITURACAO_EXCLUIDA event is never sent.
        interacaoExcluirEscrituracao.ocorreuUmEvento(EnumEventosExcluirEscrituracao.EVENTO_EXCLUSAO_CONFIRMADA, escrituracao);
        excluirEscrituracao(escrituracao);
        interacaoExcluirEscrituracao.ocorreuUmEvento(EnumEventosExcluirEscrituracao.EVENTO_ESCRITURACAO_EXCLUIDA, escrituracao);
    }

    /**
     * Does the actual deletion and is called by the overload above, which adds the events around
     * it.
     */
    @Override
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Excluindo Escrituração IRPJ...", identificador = "APAGAR_BANCO_DE_DADOS")
    public void excluirEscrituracao(final IEscrituracao escrituracao) {
        Escrituracao esc = (Escrituracao) escrituracao;
        try {
            // The connection configuration is read from the record before anything is erased,
            // because the record is still intact at this point.
            ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(esc);
            // Apaga os arquivos extras do banco antes de apagar a persistência
            FabricaBanco.apagarArquivosExtras(esc.getNomeBD());
            // The persistence manager is chosen by the record's descriptor and erases the
            // persistence named by getNomeBD with the configuration obtained above.
            FachadaVepModuloPersistencia.getGerentePersistencia(esc.getDescritor()).apagarPersistencia(esc.getNomeBD(),
                 configuracoes);
        } catch (ExcecaoAcessoPersistencia e) {
            // Falha ao apagar a persistência não impede a remoção do registro
            e.printStackTrace();
        }
        // Runs after the first try block whether or not the persistence was erased, so a record
        // can be removed even when its database files remain.
        try {
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().removerObjeto(esc);
        } catch (ExcecaoBanco e) {
            // Any ExcecaoBanco from the DAO is converted by FabricaExcecao into the application's
            // database access exception and thrown to the caller.
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        }
    }
}
