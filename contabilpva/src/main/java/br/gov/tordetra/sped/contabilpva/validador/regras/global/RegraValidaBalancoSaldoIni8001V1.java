/*
 * Checks initial balances for bookkeeping without a functional currency, using the same query as
 * RegraValidaBalancoSaldoIni, but lets the inherited testarErroAviso choose each record's
 * severity. validarRegistro builds the auxiliary balance tables, runs
 * REGRA_VALIDA_BALANCO_SALDO_INI and sends each returned record to getInconsistenciaAviso or
 * getInconsistenciaErro. Both share the message id, the VL_CTA_INI field and the SAL_INI plus LCTO
 * value. With a functional currency in use, the list comes back empty.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.util.UtilValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaBalancoSaldoIni8001V1 extends RegraValidaSaldoAbstrata {
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        try {
            // Runs only when isMoedaFuncional is false; RegraValidaBalancoSaldoIniMF8001V1 covers
            // the opposite case.
            if (!UtilRegistro.isMoedaFuncional(this.sessao, this.persistencia, this.descritor)) {
            	// The auxiliary balance tables are created on the same DAO before the search is
            	// issued.
            	UtilValidador.criarTabelasAuxiliaresSaldos(registroDAO);
        		// The warning maximum caps the records even when they end up reported as errors.
        		// No parameters are passed, and try-with-resources closes the iterator.
        		try(IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_SALDO_INI.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), parametros)) {
        			for (Registro registro : registros) {
        				// The id is passed as a decimal string. True selects the warning form, and
        				// false selects the error form.
        				if (this.testarErroAviso(Long.toString(registro.getId().longValue()), metadadosRegistro)) {
        					inconsistencias.add(getInconsistenciaAviso(registro));
        				} else {
        					inconsistencias.add(getInconsistenciaErro(registro));
        				}
        			}
        		}
            }
        } catch (ExcecaoAcessoPersistencia | IOException ex) {
            // Failures go to the global handler, and the partial list collected so far is still
            // returned.
            TratadorExcecao.getSingleton().tratarExcecao(ex);
        }
        return inconsistencias;
    }

    /**
     * Builds the warning form: SAL_INI plus LCTO, rounded HALF_UP to two places and written with a
     * decimal comma. For example, 100.50 and 20.25 give "120,75".
     */
    protected Inconsistencia getInconsistenciaAviso(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_INI.name();
        Campo campo = registro.getCampo("VL_CTA_INI");
        BigDecimal saldo = registro.getCampo("SAL_INI").getBigDecimal(2);
        BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
        String valorCalculado = saldo.add(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorCalculado);
    }

    /**
     * Identical to getInconsistenciaAviso except that the result is created with getErro, so any
     * change to the field or calculation has to be made in both methods.
     */
    protected Inconsistencia getInconsistenciaErro(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_INI.name();
        Campo campo = registro.getCampo("VL_CTA_INI");
        BigDecimal saldo = registro.getCampo("SAL_INI").getBigDecimal(2);
        BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
        String valorCalculado = saldo.add(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
    }
}
