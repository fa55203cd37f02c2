/*
 * Deletes a bookkeeping in two stages: it first asks the master database, through
 * INFORMATION_SCHEMA.SCHEMATA, whether a schema named after the entity's database exists, and
 * calls the persistence manager's apagarPersistencia only when that query returns a row. It then
 * removes the entity's record through the master DAO. Checked exceptions from either stage are
 * wrapped by FabricaExcecao.getExcecaoAcessoBanco. The master record is removed only after the
 * first stage finishes without an exception.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.excluir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.util.UtilPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.sql.ResultSet;
import java.sql.SQLException;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleExcluirEscrituracao.class, versao = 1)
public class ControleExcluirEscrituracao implements IControleExcluirEscrituracao {

    @Override
    @Aguarde(
             tituloJanela = "Aguarde...",
             tituloAcao = "Excluindo Escrituração Fiscal...",
             identificador = AGUARDE_EXCLUIR_ESCRITURACAO)
    public void excluirEscrituracao(Escrituracao escrituracao) {
        // Obtained before the try, so a failure here is not wrapped by the catches below.
        ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
        try {
            ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
            // The queries file path must be set on the master configuration before the facade is
            // built from it.
            configConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
            BDEmbutidoFachada fachadaBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
            // aspas simples duplicadas para que o nome do banco nao quebre o literal SQL
            ResultSet rs = fachadaBanco.executarQuery("SELECT SCHEMA_NAME " +
                    "FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = '"+String.valueOf(escrituracao.getNomeBD()).replace("'", "''")+"'", false, false);
            // No row means no schema with that name exists, so the persistence delete is skipped
            // and the master record is still removed.
            if(rs.next()) {
                FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).apagarPersistencia(escrituracao.getNomeBD(), configuracoes);
            }
            // Closes the result set and its connection once the check and any deletion are done.
            UtilPersistencia.fecharResultSetEConexao(rs);
        } catch (ExcecaoAcessoPersistencia e) {
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        } catch (ExcecaoBanco e) {
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        } catch (SQLException e) {
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        }
        // Reached only after the schema stage completes, because any exception there has already
        // been rethrown, which leaves the master record in place.
        try {
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().removerObjeto(escrituracao);
        } catch (ExcecaoBanco e) {
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        }
    }
}
