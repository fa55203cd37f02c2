/*
 * Compares each account's auxiliary initial balance with the auxiliary final balance of the period
 * before. The check runs only when the bookkeeping uses a functional currency and the record type
 * carries the auxiliary fields. Parent records are read in the DAO's order and handled as a
 * sliding pair of previous and current ids. These ids reach the auxiliary-balance query through
 * parameter objects shared with its argument list. Each child record the query returns becomes one
 * inconsistency built by getInconsistencia.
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
 * 'Saldo Inicial (I155.VL_SLD_INI_AUX) diferente do saldo final da conta no período imediatamente anterior (I155.VL_SLD_FIN_AUX)'
 * 
 */
public class RegraValidacaoSaldoIniDifFinAux extends RegraGlobal {
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();

        List<ParametroCampoValor> parametros = new ArrayList<>();
        ParametroCampoValor anterior = new ParametroCampoValor("ID_PAI_ANT", "0");
        ParametroCampoValor atual = new ParametroCampoValor("ID_PAI", "0");

        parametros.add(anterior);
        parametros.add(atual);

        // Stays false if the functional-currency check throws, so a corrupt or unreadable record
        // makes the rule report nothing instead of failing.
        boolean isMF = false;
        try {
            isMF = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
            LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
        }

        // Both conditions must hold; otherwise the empty list is returned without reading any
        // parent record.
        if (isMF && UtilRegistro.isI155ComCamposAuxiliares(metadadosRegistro)) {
            try {
                IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
                IIteradorRegistro registrosI150 = registroDAO.selecionarTodos(metadadosRegistro.getMetadadosRegistroPai());
                boolean primeiro = true;

                for (Registro registroI150 : registrosI150) {
                    // With parents 10, 20 and 30, the first pass only sets the previous id to 10,
                    // and queries then run for (10, 20) and (20, 30). Zero or one parent gives no
                    // query.
                    if (primeiro) {
                        anterior.setValor(String.valueOf(registroI150.getId()));
                        primeiro = false;
                    } else {
                        atual.setValor(String.valueOf(registroI150.getId()));

                        IIteradorRegistro registrosI155 =
                                registroDAO.executarPesquisa(metadadosRegistro,
                                        EnumQueries.REGRA_VALIDACAO_SALDO_INI_DIF_FIN_AUX.toString(),
                                        ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

                        for (Registro registroI155 : registrosI155) {
                            inconsistencias.add(getInconsistencia(registroI155));
                        }

                        // The previous id is moved forward after the query, not before, so each
                        // query compares adjacent parents.
                        anterior.setValor(String.valueOf(registroI150.getId()));

                        registrosI155.fechar();
                    }
                }

                registrosI150.fechar();
            } catch (ExcecaoAcessoPersistencia e) {
                // On a persistence failure the error is logged, and inconsistencies from pairs
                // already queried are still returned.
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }

        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_INI_DIF_FIN_AUX.name();
        Campo campo = registro.getCampo("VL_SLD_INI_AUX");
        // The expected value in the message comes from the first field of the returned record, and
        // VL_SLD_INI_AUX is the field flagged.
        String valorEsperado = registro.getCampo(0).getValor();

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No additional field names are supplied for the message.
        return null;
    }
}
