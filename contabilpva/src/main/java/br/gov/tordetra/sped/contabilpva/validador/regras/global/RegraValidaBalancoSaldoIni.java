/*
 * Reports initial-balance mismatches for bookkeeping without a functional currency. It builds the
 * auxiliary balance tables, runs the REGRA_VALIDA_BALANCO_SALDO_INI query and turns each returned
 * record into one warning through getInconsistencia. Because getInconsistencia is public and
 * overridable, a subclass can change the severity while reusing validarRegistro unchanged. When a
 * functional currency is in use, the method returns an empty list.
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
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaBalancoSaldoIni extends RegraGlobal {
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        try {
            // The check is negated, so this rule runs only when isMoedaFuncional is false;
            // RegraValidaBalancoSaldoIniMF runs when it is true.
            if (!UtilRegistro.isMoedaFuncional(this.sessao, this.persistencia, this.descritor)) {
            	// The auxiliary balance tables are created on the same DAO before the search is
            	// issued.
            	UtilValidador.criarTabelasAuxiliaresSaldos(registroDAO);
                // The configured maximum number of warnings caps the records returned. The empty
                // parametros list passes no field values to the named query, and the iterator is
                // closed by try-with-resources whether the loop ends normally or throws.
                try(IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_SALDO_INI.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), parametros)) {
                	for (Registro registro : registros) {
                		inconsistencias.add(getInconsistencia(registro));
                	}
                }
            }
        } catch (ExcecaoAcessoPersistencia | IOException e) {
            // On a persistence or I/O failure the handler receives the exception, and whatever was
            // collected before it is returned.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        return inconsistencias;
    }

    /**
     * Reports VL_CTA_INI with SAL_INI plus LCTO, set to two decimals with HALF_UP and written with
     * a decimal comma. For example, 100.50 and 20.25 give "120,75".
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_INI.name();
        Campo campo = registro.getCampo("VL_CTA_INI");
        BigDecimal saldo = registro.getCampo("SAL_INI").getBigDecimal(2);
        BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);
        String valorCalculado = saldo.add(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorCalculado);
    }

    /**
     * Supplies no additional field names for the message.
     */
    public String[] getOutrosCamposMsg() {
        return new String[0];
    }
}
