/*
 * Compares each account's functional-currency initial balance VL_SLD_INI_MF with the matching
 * final balance of the period before. The check runs only when the bookkeeping is in a functional
 * currency and the record type has the functional-currency fields. Parent records are read in the
 * DAO's order and walked as a sliding pair. Their ids reach the query through shared parameter
 * objects, and the query runs once per adjacent pair. Each child record it returns becomes an
 * inconsistency on VL_SLD_INI_MF.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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
 * 
 * 'Saldo Inicial (I155.VL_SLD_INI_MF) diferente do saldo final da conta no período imediatamente anterior (I155.VL_SLD_FIN_MF)'
 * 
 */
public class RegraValidacaoSaldoIniDifFinMF extends RegraGlobal {
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();

        List<ParametroCampoValor> parametros = new ArrayList<>();
        ParametroCampoValor anterior = new ParametroCampoValor("ID_PAI_ANT", "0");
        ParametroCampoValor atual = new ParametroCampoValor("ID_PAI", "0");

        parametros.add(anterior);
        parametros.add(atual);

        // If isMoedaFuncional throws, the exception is logged and isMF stays false, so the check
        // is skipped and an empty list is returned.
        boolean isMF = false;
        try {
            isMF = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
            LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
        }

        // Both conditions must hold before any parent record is read.
        if (isMF && UtilRegistro.isI155ComCamposDeMoedaFuncional(metadadosRegistro)) {
            try {
                IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
                IIteradorRegistro registrosI150 = registroDAO.selecionarTodos(metadadosRegistro.getMetadadosRegistroPai());
                boolean primeiro = true;

                for (Registro registroI150 : registrosI150) {
                    // With parents 10, 20 and 30, the first pass only stores 10 as previous, and
                    // queries then run for (10, 20) and (20, 30).
                    if (primeiro) {
                        anterior.setValor(String.valueOf(registroI150.getId()));
                        primeiro = false;
                    } else {
                        atual.setValor(String.valueOf(registroI150.getId()));

                        // anterior and atual are the same objects held in parametros, so this
                        // query receives their current values along with the configured maximum
                        // error count.
                        IIteradorRegistro registrosI155 =
                                registroDAO.executarPesquisa(metadadosRegistro,
                                        EnumQueries.REGRA_VALIDACAO_SALDO_INI_DIF_FIN_MF.toString(),
                                        ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

                        for (Registro registroI155 : registrosI155) {
                            inconsistencias.add(getInconsistencia(registroI155));
                        }

                        // Updated after the query, so the next pair starts from this parent.
                        anterior.setValor(String.valueOf(registroI150.getId()));

                        registrosI155.fechar();
                    }
                }

                registrosI150.fechar();
            } catch (ExcecaoAcessoPersistencia e) {
                // A persistence failure is logged, and inconsistencies from pairs already queried
                // stay in the returned list.
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }

        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_INI_DIF_FIN_AUX.name();
        Campo campo = registro.getCampo("VL_SLD_INI_MF");
        // The first field of the returned record is the expected value in the message.
        String valorEsperado = registro.getCampo(0).getValor();

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No additional field names are supplied for the message.
        return null;
    }
}
