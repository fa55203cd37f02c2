/*
 * Reports initial-balance mismatches for bookkeeping that uses a functional currency. It builds
 * the auxiliary Aux tables, runs REGRA_VALIDA_BALANCO_SALDO_INI_AUX and turns each returned record
 * into a warning carrying the MSG_VALIDA_BALANCO_SALDO_INI_MF message. getInconsistencia is public
 * and is overridden by RegraValidaBalancoSaldoIniMF7001V4 to raise errors instead. Without a
 * functional currency, the list returned is empty.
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

public class RegraValidaBalancoSaldoIniMF extends RegraGlobal {
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO =  this.persistencia.getRegistroDAO();
        try {
            // Runs only when isMoedaFuncional is true, which is the reverse of the condition in
            // RegraValidaBalancoSaldoIni.
            if (UtilRegistro.isMoedaFuncional(this.sessao, this.persistencia, this.descritor)) {
                // The Aux table builder is called here, before the _AUX query, instead of the
                // builder the non-functional rule uses.
                UtilValidador.criarTabelasAuxiliaresSaldosAux(registroDAO);
                // The configured warning maximum limits the records. No parameters are passed, and
                // the iterator is closed when the loop ends or throws.
                try(IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_SALDO_INI_AUX.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), parametros)) {
                	for (Registro registro : registros) {
                		inconsistencias.add(getInconsistencia(registro));
                	}
                }
            }
        } catch (ExcecaoAcessoPersistencia|IOException e) {
            // On a persistence or I/O failure the handler is called, and the inconsistencies
            // gathered before it are returned.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        return inconsistencias;
    }

    /**
     * Reports VL_CTA_INI with SAL_INI plus LCTO at two decimals and a decimal comma. For example,
     * 1000.00 and -250.40 give "749,60".
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_INI_MF.name();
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
