/*
 * Flags, as warnings, the accounts returned by REGRA_VALIDA_CONTA_I015 with IND_CTA equal to "S",
 * and does so only when the bookkeeping form held in the session has code "A" or "Z".
 * validarRegistro reads the form, runs the query and turns each row into a warning on COD_CTA_RES
 * through getInconsistencia.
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
 * Valida Conta Analítica Auxiliar com Conta Resumida
 *
 */
public class RegraValidaContaAuxiliarResumido extends RegraGlobal
{
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
    {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // The form is looked up in the session with its class as key. Any code other than "A" or
        // "Z" returns the empty list without touching persistence.
        EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
        String indEsc = forma.getCodigo();

        if (!indEsc.equals("A") && !indEsc.equals("Z"))
        {
            return inconsistencias;
        }

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        // The single query parameter requests only rows whose IND_CTA is "S".
        parametros.add(new ParametroCampoValor("IND_CTA", "S"));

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
            // A persistence failure is logged at SEVERE, and the inconsistencies gathered before
            // it are still returned.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro)
    {
        String idMsg = MensagensValidador.MSG_VALIDA_CONTA_AUXILIAR_RESUMIDA.name();
        Campo campo = registro.getCampo("COD_CTA_RES");

        // No message argument is given, only the message id, the row and its COD_CTA_RES field.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

    /**
     * Returns null, whereas RegraValidaDmplComSaldo returns an empty array for the same method.
     */
    public String[] getOutrosCamposMsg()
    {
        return null;
    }
}
