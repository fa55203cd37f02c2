/*
 * Checks the closing balance VL_CTA_FIN of each row returned by the
 * REGRA_VALIDA_DMPL_COM_SALDO_FIN query, and does so only for bookkeeping not in functional
 * currency. Each row is reported as an error whose argument is SAL_FIN minus LCTO. validarRegistro
 * builds the balance auxiliary tables, runs the query with the configured maximum number of
 * errors, and maps every row through getInconsistencia. Persistence and I/O failures go to
 * TratadorExcecao, and the list gathered up to that point is returned.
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

/**
 * Consulta REGRA_VALIDA_DMPL_COM_SALDO_FIN.
 * Verifica o saldo final (VL_CTA_FIN) frente ao valor calculado a partir do
 * saldo final (SAL_FIN) menos o valor dos lançamentos (LCTO).
 * Aplicada somente a escrituração que não é em moeda funcional.
 *
 */
public class RegraValidaDmplComSaldoFin extends RegraGlobal
{
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
    {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try
        {
            // Functional-currency bookkeeping skips the check entirely and gets an empty list.
            boolean isMoedaFuncional = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);

            if (!isMoedaFuncional)
            {
                // Uses the non-MF auxiliary balance tables, built before the query inside the same
                // try.
                UtilValidador.criarTabelasAuxiliaresSaldos(registroDAO);

                // The configured maximum number of errors is passed to the query, matching the
                // error severity produced by getInconsistencia.
                IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_DMPL_COM_SALDO_FIN.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
                for (Registro registro: registros)
                {
                    inconsistencias.add(getInconsistencia(registro));
                }
                registros.close();
            }
        }
        catch (ExcecaoAcessoPersistencia | IOException e)
        {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro)
    {
        String idMsg = MensagensValidador.MSG_VALIDA_DMPL_COM_SALDO_FIN.name();
        Campo campo = registro.getCampo("VL_CTA_FIN");

        BigDecimal saldo = registro.getCampo("SAL_FIN").getBigDecimal(2);
        BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);

        // Subtracts, where the opening-balance rule adds. Example: SAL_FIN 1000.00 minus LCTO
        // 250.25 gives "749,75", and SAL_FIN 100.00 minus LCTO 250.00 gives "-150,00" with the
        // sign kept.
        String valorCalculado = saldo.subtract(lcto).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');

        Inconsistencia inc = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);

        return inc;
    }

    public String[] getOutrosCamposMsg()
    {
        // Não emprega campos adicionais sobre o campo VL_CTA_FIN
        String[] outrosCampos = {};

        return outrosCampos;
    }
}
