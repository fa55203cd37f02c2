/*
 * Checks initial balances for bookkeeping that uses a functional currency. It combines the query
 * of RegraValidaBalancoSaldoIniMF with a per-record severity chosen by the inherited
 * testarErroAviso. validarRegistro builds the auxiliary Aux tables, runs
 * REGRA_VALIDA_BALANCO_SALDO_INI_AUX and sends each returned record to getInconsistenciaAviso or
 * getInconsistenciaErro. Both report VL_CTA_INI under MSG_VALIDA_BALANCO_SALDO_INI_MF with SAL_INI
 * plus LCTO as the computed value. Without a functional currency the result is empty.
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

public class RegraValidaBalancoSaldoIniMF8001V1 extends RegraValidaSaldoAbstrata {
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        try {
            // Runs only when isMoedaFuncional is true; RegraValidaBalancoSaldoIni8001V1 is the
            // counterpart for bookkeeping without a functional currency.
            if (UtilRegistro.isMoedaFuncional(this.sessao, this.persistencia, this.descritor)) {
            	// The Aux tables are created on the same DAO before the _AUX query is issued.
            	UtilValidador.criarTabelasAuxiliaresSaldosAux(registroDAO);            	
                // The warning maximum caps the records even when they become errors. The parameter
                // list is empty, and the iterator closes through try-with-resources.
                try (IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_SALDO_INI_AUX.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), parametros)) {
                	for (Registro registro : registros) {
                		// The record id is passed as a decimal string. A true answer gives a
                		// warning, and false gives an error.
                		if (this.testarErroAviso(Long.toString(registro.getId().longValue()), metadadosRegistro)) {
                			inconsistencias.add(getInconsistenciaAviso(registro));
                		} else {
                			inconsistencias.add(getInconsistenciaErro(registro));
                		}
                	}
                }
            }
        } catch (ExcecaoAcessoPersistencia|IOException ex) {
            // On failure the handler is called, and the inconsistencies gathered so far are
            // returned as a partial result.
            TratadorExcecao.getSingleton().tratarExcecao(ex);
        }
        return inconsistencias;
    }

    /**
     * Builds the warning form, rounding HALF_UP to two places and writing the value with a decimal
     * comma. For example, SAL_INI 1000.00 and LCTO -250.40 give "749,60".
     */
    protected Inconsistencia getInconsistenciaAviso(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_INI_MF.name();
        Campo campo = registro.getCampo("VL_CTA_INI");
        BigDecimal saldo = registro.getCampo("SAL_INI").getBigDecimal(2);
        BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
        String valorCalculado = saldo.add(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorCalculado);
    }

    /**
     * Uses the same computation as the warning form but creates the result with getErro, so both
     * methods must be kept in step when either changes.
     */
    protected Inconsistencia getInconsistenciaErro(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_INI_MF.name();
        Campo campo = registro.getCampo("VL_CTA_INI");
        BigDecimal saldo = registro.getCampo("SAL_INI").getBigDecimal(2);
        BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
        String valorCalculado = saldo.add(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
    }
}
