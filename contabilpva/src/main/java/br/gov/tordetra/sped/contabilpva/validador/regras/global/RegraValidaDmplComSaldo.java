/*
 * Emits one warning on VL_CTA for each row returned by the REGRA_VALIDA_DMPL_COM_SALDO query,
 * which runs without parameters. Unlike the other DMPL rules here, it neither builds auxiliary
 * tables nor checks the currency mode. Its message argument is taken from the first field of each
 * row rather than computed.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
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

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Consulta REGRA_VALIDA_DMPL_COM_SALDO.
 * Validação de saldo identificado incorretamente na Demonstração das Mutações
 * do Patrimônio Líquido - DMPL. Cada registro retornado pela consulta gera
 * uma advertência sobre o campo VL_CTA.
 *
 */
public class RegraValidaDmplComSaldo extends RegraGlobal
{
    /**
     * With no failure, the result holds one warning per returned row. A persistence failure is
     * logged at SEVERE and the partial list is returned.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
    {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Left empty, so the query runs with no field-value filters.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try
        {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_DMPL_COM_SALDO.toString(), parametros);
            for (Registro registro: registros)
            {
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        }
        catch (ExcecaoAcessoPersistencia e)
        {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro)
    {
        String idMsg = MensagensValidador.MSG_VALIDA_DMPL_COM_SALDO.name();
        Campo campo = registro.getCampo("VL_CTA");

        // The value in position 0 of the result row, whatever the query selects first, becomes the
        // message argument.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
    }

    public String[] getOutrosCamposMsg()
    {
        // Não emprega campos adicionais sobre o campo VL_CTA
        String[] outrosCampos = {};

        return outrosCampos;
    }
}
