/*
 * Produces the same per-row warning on VL_CTA as RegraValidaDmplComSaldo, with the message
 * argument taken from the row's first field. It is driven by the
 * REGRA_VALIDA_DMPL_COM_SALDO_2001V4 query and builds the chart-of-accounts auxiliary tables
 * first. RegraValidaDmplComSaldo5001V1 extends this class and reuses its validarRegistro and
 * getInconsistencia, so changes here also affect that rule.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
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

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Consulta REGRA_VALIDA_DMPL_COM_SALDO_2001V4.
 * É a mesma validação de RegraValidaDmplComSaldo, mas cria antes as tabelas
 * auxiliares do plano de contas.
 *
 */
public class RegraValidaDmplComSaldo2001V4 extends RegraGlobal
{
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
    {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try
        {
            // Runs inside the try before the query. If creating the tables throws, the query is
            // skipped and an empty list is returned after logging.
            UtilValidador.criarTabelasAuxiliaresPC(registroDAO);

            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_DMPL_COM_SALDO_2001V4.toString(), parametros);
            for (Registro registro: registros)
            {
                inconsistencias.add(getInconsistencia(registro));
            }
            // The iterator is closed with fechar once every row has been mapped.
            registros.fechar();
        }
        catch (ExcecaoAcessoPersistencia e)
        {
            // Persistence failures are logged at SEVERE rather than passed to TratadorExcecao.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro)
    {
        // Shares the message id of RegraValidaDmplComSaldo, so both rules report under the same
        // message.
        String idMsg = MensagensValidador.MSG_VALIDA_DMPL_COM_SALDO.name();
        Campo campo = registro.getCampo("VL_CTA");

        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
    }

    /**
     * Returns null here, while RegraValidaDmplComSaldo returns an empty array.
     */
    public String[] getOutrosCamposMsg()
    {
        return null;
    }
}
