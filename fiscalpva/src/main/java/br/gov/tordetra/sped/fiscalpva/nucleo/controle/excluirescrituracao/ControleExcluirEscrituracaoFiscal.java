/*
 * Deletes a fiscal bookkeeping record in two stages. Unless the record's state is
 * BANCO_CORROMPIDO, it first asks the persistence manager chosen by the record's descriptor to
 * erase the record's own database. It then always tries to remove the record itself through the
 * master DAO. A failure in either stage is rethrown as ExcecaoBanco carrying the MSG_ERR_EXCLUSAO
 * message.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.excluirescrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

public class ControleExcluirEscrituracaoFiscal {

    /**
     * Lazily created holder for the instance handed out by getSingleton; it stays null until the
     * first call.
     */
    private static ControleExcluirEscrituracaoFiscal unicaInstancia;

    /**
     * Synchronized, so concurrent first callers cannot each create their own instance.
     */
    public static synchronized ControleExcluirEscrituracaoFiscal getSingleton() {
        if (unicaInstancia == null) {
            unicaInstancia = new ControleExcluirEscrituracaoFiscal();
        }
        return unicaInstancia;
    }

    public void excluirEscrituracao(EscrituracaoFiscal escrituracao)
            throws ExcecaoBanco {
        // A record whose database is marked corrupted skips the database erase and goes straight
        // to removing the master entry.
        if (!escrituracao.getEstado().equals(
                EnumEstadoEscrituracao.BANCO_CORROMPIDO)) {
            // The connection settings are derived from the record itself, so the erase targets
            // that record's own database under its name.
            ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal
                    .getConfiguracaoCamadaPersistenciaVep(escrituracao);
            try {
                FachadaVepModuloPersistencia.getGerentePersistencia(
                        escrituracao.getDescritor()).apagarPersistencia(
                        escrituracao.getNomeBD(), configuracoes);
            } catch (ExcecaoAcessoPersistencia e) {
                throw FabricaExcecao.getExcecaoBanco(
                        MensagensSistema.MSG_ERR_EXCLUSAO.getMensagem(), e);
            }

        }
        // This runs in both branches, but it is not reached if the erase above threw.
        try {
            PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster()
                    .getDaoEscrituracaoFiscal().removerObjeto(escrituracao);
        } catch (ExcecaoBanco e) {
            throw FabricaExcecao.getExcecaoBanco(
                    MensagensSistema.MSG_ERR_EXCLUSAO.getMensagem(), e);
        }

    }

}
