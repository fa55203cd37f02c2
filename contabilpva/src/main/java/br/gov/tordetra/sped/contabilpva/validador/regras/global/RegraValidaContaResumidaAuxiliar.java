/*
 * Flags, as errors, the accounts returned by REGRA_VALIDA_CONTA_I015 with IND_CTA equal to "A",
 * and does so only when the bookkeeping form held in the session has code "R" or "B". It mirrors
 * RegraValidaContaAuxiliarResumido with the opposite codes and a stronger severity.
 * validarRegistro reads the form, queries, and maps each row to an error on COD_CTA_RES.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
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
 * Valida Conta Analítica Resumida com Conta Auxiliar
 *
 */
public class RegraValidaContaResumidaAuxiliar extends RegraGlobal
{
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
    {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // The form is looked up in the session with its class as key. Any code other than "R" or
        // "B" returns the empty list without touching persistence.
        EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
        String indEsc = forma.getCodigo();

        if (!indEsc.equals("R") && !indEsc.equals("B"))
        {
            return inconsistencias;
        }

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        // The single query parameter requests only rows whose IND_CTA is "A", the reverse of the
        // sibling rule's "S".
        parametros.add(new ParametroCampoValor("IND_CTA", "A"));

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try
        {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_CONTA_I015.toString(), parametros);

            for (Registro registro : registros)
            {
                inconsistencias.add(getInconsistencia(registro));
            }

            registros.fechar();
        }
        catch (ExcecaoAcessoPersistencia e)
        {
            // A persistence failure is logged at SEVERE, and whatever was collected before it is
            // returned.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro)
    {
        String idMsg = MensagensValidador.MSG_VALIDA_CONTA_RESUMIDA_AUXILIAR.name();
        Campo campo = registro.getCampo("COD_CTA_RES");

        // Reported as an error with no message argument, unlike the sibling rule, which reports a
        // warning.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Returns null instead of an empty array.
     */
    public String[] getOutrosCamposMsg()
    {
        return null;
    }
}
