/*
 * Checks that each account's initial balance in a period matches its final balance in the period
 * before. It walks the parent records of the given record type in the order the DAO returns them
 * and pairs each one with the parent before it. For each adjacent pair a named query runs with
 * both parent ids, and getInconsistencia turns every child record it returns into an
 * inconsistency. The two query parameters are the same objects held in the list passed to the DAO,
 * so changing their values between calls points the next query at the next pair.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * 'Saldo Inicial (I155.VL_SLD_INI) diferente do saldo final da conta no período imediatamente anterior (I155.VL_SLD_FIN do período
 * anterior)'
 *
 */
public class RegraValidacaoSaldoIniDifFin extends RegraGlobal {
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();

        List<ParametroCampoValor> parametros = new ArrayList<>();
        // Both parameters start at "0" and sit in the list below, so later setValor calls change
        // what each later query receives without rebuilding the list.
        ParametroCampoValor anterior = new ParametroCampoValor("ID_PAI_ANT", "0");
        ParametroCampoValor atual = new ParametroCampoValor("ID_PAI", "0");

        parametros.add(anterior);
        parametros.add(atual);

        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

        try {
            IIteradorRegistro registrosI150 = registroDAO.selecionarTodos(metadadosRegistro.getMetadadosRegistroPai());
            boolean primeiro = true;

            for (Registro registroI150 : registrosI150) {
                // The first parent only sets the previous id. With parents 10, 20 and 30, queries
                // run for (10, 20) and then (20, 30); with fewer than two parents no query runs
                // and the list stays empty.
                if (primeiro) {
                    anterior.setValor(String.valueOf(registroI150.getId()));
                    primeiro = false;
                } else {
                    atual.setValor(String.valueOf(registroI150.getId()));

                    // The configured maximum error count is passed to each pair's query
                    // separately.
                    IIteradorRegistro registrosI155 =
                            registroDAO.executarPesquisa(metadadosRegistro,
                                    EnumQueries.REGRA_VALIDACAO_SALDO_INI_DIF_FIN.toString(),
                                    ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

                    for (Registro registroI155 : registrosI155) {
                        inconsistencias.add(getInconsistencia(registroI155));
                    }

                    // Set after the query, so the next pair overlaps this one by one parent.
                    anterior.setValor(String.valueOf(registroI150.getId()));

                    registrosI155.fechar();
                }
            }

            registrosI150.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure is logged, and the inconsistencies already gathered for
            // earlier pairs are still returned.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_INI_DIF_FIN.name();
        Campo campo = registro.getCampo("VL_SLD_INI");
        // The first field of the returned record is the expected value shown in the message, and
        // VL_SLD_INI is the field flagged.
        String valorEsperado = registro.getCampo(0).getValor();

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
