/*
 * Reports one error for each record returned by a stored query, but only when the bookkeeping is
 * in functional currency and both the I155 and I355 record layouts carry the functional-currency
 * fields; otherwise it returns an empty list. Before querying, it builds auxiliary balance tables
 * through UtilValidador, so the query relies on those tables being in place. getInconsistencia
 * turns each returned record into an error on VL_CTA_FIN, with the computed value as the expected
 * text. Persistence and I/O failures go to the shared exception handler, and the list gathered so
 * far is still returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.util.UtilValidador;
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

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

/**
 * Aplicada a escriturações em moeda funcional cujos registros I155 e I355 contêm os campos de moeda funcional.
 * Para cada registro retornado pela consulta, o valor esperado de "VL_CTA_FIN" é SF - SI + VL_ENCER;
 * "VL_CTA_FIN" é apresentado como negativo quando "IND_DC_CTA_FIN" for "C".
 */
public class RegraValidaSaldoComDreMf9001V1 extends RegraGlobal {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> lista = new ArrayList<>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            boolean isMF = false;
            try {
                // If this check fails with a corrupted-record or persistence error, the failure is
                // only logged and isMF stays false, so the next check ends the rule with an empty
                // list.
                isMF = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
            } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
            // Because of the short-circuit &&, the layout checks are evaluated only when isMF is
            // true.
            boolean I155ComCamposDeMFContemplado = isMF && UtilRegistro.isI155ComCamposDeMoedaFuncional(descritor.getMetadadosRegistro("I155"));
            if (!I155ComCamposDeMFContemplado) {
                return lista;
            }
            boolean I355ComCamposDeMFContemplado = isMF && UtilRegistro.isI355ComCamposDeMoedaFuncional(descritor.getMetadadosRegistro("I355"));
            if (!I355ComCamposDeMFContemplado) {
                return lista;
            }
            if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
                // The auxiliary tables must be created before the query below runs, since the
                // query reads from them.
                UtilValidador.criarTabelasAuxiliaresSaldosMF(registroDAO);
                // The number of results is capped at the configured maximum number of errors, and
                // the query takes no parameters.
                IIteradorRegistro iteradorRegistro = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_SALDO_COM_DRE_MF_9001_V1.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.emptyList());
                for (Registro registro : iteradorRegistro) {
                    lista.add(getInconsistencia(registro));
                }
                iteradorRegistro.close();
            }
        } catch (ExcecaoAcessoPersistencia | IOException e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        return lista;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String nomeMsg = MensagensValidador.MSG_VALIDA_SALDO_COM_DRE_MF_8001_V1.name();
        Campo campoVl = registro.getCampo("VL_CTA_FIN");
        // Only the field object that is reported is changed, by prefixing a minus sign to its
        // text. The SI, SF and VL_ENCER values used for the expected amount are read separately
        // and are not affected.
        if ("C".equals(registro.getCampo("IND_DC_CTA_FIN").getValor())){
            campoVl.setValor("-".concat(registro.getCampo("VL_CTA_FIN").toString()));
        }
        BigDecimal si = registro.getCampo("SI").getBigDecimal(2);
        BigDecimal sf = registro.getCampo("SF").getBigDecimal(2);
        BigDecimal vlEncer = registro.getCampo("VL_ENCER").getBigDecimal(2);
        // Example: SI 100.00, SF 250.00 and VL_ENCER 30.00 give 250.00 - 100.00 + 30.00 = 180.00.
        BigDecimal vlEsperado = sf.subtract(si).add(vlEncer);
        
        // The value is rounded half-up to two places, written without exponent notation, and given
        // a comma as the decimal separator, so 180.00 becomes "180,00".
        String valorCalculado = vlEsperado.setScale(2,RoundingMode.HALF_UP).toPlainString().replace('.', ',');
        return FabricaInconsistencia.getSingleton().getErro(nomeMsg, registro, campoVl, valorCalculado);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return new String[] {};
    }
}
