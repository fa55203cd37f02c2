/*
 * Checks the opening balance VL_CTA_INI of each row returned by the
 * REGRA_VALIDA_BALANCO_SALDO_INI_MF query against SAL_INI plus LCTO, and does so only when the
 * bookkeeping is in functional currency. validarRegistro builds the functional-currency balance
 * auxiliary tables, runs the query, and asks the inherited testarErroAviso, keyed by the row id,
 * whether each row becomes a warning or an error. Both builders compute the same expected value
 * and differ only in the factory call, so a change to the calculation must be made in both.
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

/**
 * Consulta REGRA_VALIDA_BALANCO_SALDO_INI_MF.
 * Verifica o saldo inicial em moeda funcional (VL_CTA_INI) frente ao valor calculado
 * a partir do saldo inicial (SAL_INI) mais o valor dos lançamentos (LCTO).
 * Aplicada somente a escrituração em moeda funcional.
 *
 */
public class RegraValidaBalancoSaldoIniMF9001V1 extends RegraValidaSaldoAbstrata
{
    /**
     * Returns an empty list when the bookkeeping is not in functional currency. On a persistence
     * or I/O failure, handled by TratadorExcecao, the rows already turned into inconsistencies
     * stay in the returned list.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
    {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        // Stays empty, because the query receives no field-value parameters.
        List<ParametroCampoValor> parametros = new ArrayList<>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try
        {
            boolean isMoedaFuncional = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);

            if (isMoedaFuncional)
            {
                // The auxiliary tables are built inside the same try and before the query, so a
                // failure here skips the query.
                UtilValidador.criarTabelasAuxiliaresSaldosMF(registroDAO);

                // try-with-resources closes the iterator whether the loop ends or throws. The
                // configured maximum number of warnings is passed to the query together with the
                // empty parameter list.
                try (IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_SALDO_INI_MF.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), parametros))
                {
                    for (Registro registro: registros)
                    {
                        // The row id goes in as a string; true yields a warning and false an
                        // error.
                        if (this.testarErroAviso(Long.toString(registro.getId()), metadadosRegistro))
                        {
                            inconsistencias.add(getInconsistenciaAviso(registro));
                        }
                        else
                        {
                            inconsistencias.add(getInconsistenciaErro(registro));
                        }
                    }
                }
            }
        }
        catch (ExcecaoAcessoPersistencia | IOException e)
        {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        return inconsistencias;
    }

    protected Inconsistencia getInconsistenciaAviso(Registro registro)
    {
        String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_INI_MF.name();
        Campo campo = registro.getCampo("VL_CTA_INI");

        BigDecimal saldo = registro.getCampo("SAL_INI").getBigDecimal(2);
        BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);

        // Example: SAL_INI 100.00 and LCTO 50.5 sum to 150.50, which becomes the message argument
        // "150,50". toPlainString avoids exponent notation, and the comma replaces the decimal
        // point.
        String valorCalculado = saldo.add(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');

        Inconsistencia inc = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorCalculado);

        return inc;
    }

    protected Inconsistencia getInconsistenciaErro(Registro registro)
    {
        String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_INI_MF.name();
        Campo campo = registro.getCampo("VL_CTA_INI");

        BigDecimal saldo = registro.getCampo("SAL_INI").getBigDecimal(2);
        BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);

        // Same calculation as in getInconsistenciaAviso; only the severity differs.
        String valorCalculado = saldo.add(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');

        Inconsistencia inc = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);

        return inc;
    }
}
