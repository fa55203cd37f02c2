/*
 * Account-balance check over the auxiliary columns, run only for forms R and G. It also requires a
 * functional-currency bookkeeping and I200, I250 and I355 layouts that all carry auxiliary fields.
 * validarRegistro rebuilds the shared I355 and I250_RES temporary tables, filling them through the
 * INSERT_TEMP_*_AUX queries, then runs the subclass's query from getRegra and maps each row to an
 * error. getInconsistencia uses the AUX message keys and chooses the second one when the I350 sum
 * in column 0 is empty.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public abstract class RegraValidacaoSaldoContaAuxAbstrata extends RegraGlobal {
    /** @return nome da query executada pela regra */
    abstract protected String getRegra();

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
        String indEsc = forma.getCodigo();
        // exige moeda funcional e registros I200, I250 e I355 com campos auxiliares
        if (!Campo.verificaVazio(indEsc) && indEsc.matches("R|G") && isMF() && isRegistrosValidos()) {
            IIteradorRegistro registros;
            IRegistroDAO registroDAO = persistencia.getRegistroDAO();
            try {
                // recria as tabelas temporárias usadas pela query da regra
                registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_I355.name(), Collections.emptyList());
                registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_I250_RES.name(), Collections.emptyList());
                registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_I355.name(), Collections.emptyList());
                registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_I250_RES.name(), Collections.emptyList());
                // These AUX inserts replace the plain ones used by
                // RegraValidacaoSaldoContaAbstrata. The drop and create steps are the same, so the
                // tables hold whatever the last rule to run inserted.
                registroDAO.executarAlteracao(EnumQueries.INSERT_TEMP_I355_AUX.name(), Collections.emptyList());
                registroDAO.executarAlteracao(EnumQueries.INSERT_TEMP_I250_RES_AUX.name(), Collections.emptyList());
                registros = registroDAO.executarPesquisa(metadadosRegistro, getRegra(),
                        ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
                        Collections.emptyList());
                for (Registro registro : registros) {
                    inconsistencias.add(getInconsistencia(registro));
                }
                // Skipped when a step throws. In that case the error is logged and the partial
                // list is returned.
                registros.fechar();
            } catch (ExcecaoAcessoPersistencia e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_CONTA_AUX.name();
        // soma dos I350 é do "registro.getCampo(0)"; ver também o SQL
        String somaI350 = registro.getCampo(0).getValor();
        String conta = registro.getCampo("COD_CTA").getValor();
        // Example: an empty column 0 with account 2.01 gives MSG_VALIDACAO_SALDO_CONTA_2_AUX with
        // argument 2.01.
        if (Campo.verificaVazio(somaI350)) {
            idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_CONTA_2_AUX.name();
        }
        Campo campo = registro.getCampo("REG");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(conta));
    }

    public String[] getOutrosCamposMsg() {
        // Returns null for the extra message fields, unlike the empty array of the non-auxiliary
        // abstract rule.
        return null;
    }

    protected boolean isMF() {
        // Turns a lookup failure into false after logging it, so validarRegistro skips the rule
        // instead of propagating the exception.
        try {
            return UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return false;
    }

    protected boolean isRegistrosValidos() {
        MetadadosRegistro regI200 = null;
        MetadadosRegistro regI250 = null;
        MetadadosRegistro regI355 = null;
        // If a lookup throws, that variable and any not yet assigned stay null, so the method
        // returns false.
        try {
            regI200 = descritor.getMetadadosRegistro("I200");
            regI250 = descritor.getMetadadosRegistro("I250");
            regI355 = descritor.getMetadadosRegistro("I355");
        } catch (ExcecaoRegistroCorrompido e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        // All three layouts must exist and each must report auxiliary fields. Any null layout, or
        // one without those fields, makes the rule skip.
        return regI200 != null && regI250 != null && regI355 != null
                && UtilRegistro.isI200ComCamposAuxiliares(regI200)
                && UtilRegistro.isI250ComCamposAuxiliares(regI250)
                && UtilRegistro.isI355ComCamposAuxiliares(regI355);
    }
}
