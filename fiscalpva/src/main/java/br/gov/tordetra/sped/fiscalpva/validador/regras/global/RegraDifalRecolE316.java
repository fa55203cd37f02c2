/*
 * Runs one query after all records are read, in one of two modes that share
 * pesquisarInconsistencias. In validation each returned record becomes an error on VL_RECOL. In
 * generation each returned record is reloaded by id and its VL_RECOL is set to null. The query key
 * and the message id come from the overridable getQuery and getMsg, which RegraDifalRecolE316V2
 * replaces. Unlike sibling rules, a persistence failure is passed on to the caller here, not
 * printed.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraDifalRecolE316 extends ValidadorAbstrato
                implements
                IValidadorAoTerminarLeituraDeTodosRegistros,
                IGeradorAoTerminarLeituraDeTodosRegistros
{
    /**
     * Shared between validarRegistro and pesquisarInconsistencias and filled only in VALIDAR mode.
     * It is created only in validarRegistro, so a VALIDAR pass needs that method to have run
     * first.
     */
    private List<Inconsistencia> _inconsistencias;
    /**
     * The single field this rule works on. It is reported in validation and set to null in
     * generation.
     */
    private String campoCorrespondente = "VL_RECOL";

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
    {
        // A fresh list on each call, so errors from an earlier validation are not returned again.
        _inconsistencias = new ArrayList<Inconsistencia>();

        try
        {
            pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);

        }
        catch (ExcecaoAcessoPersistencia e)
        {
            // Rethrown unchanged, so a persistence failure ends validation with an exception
            // instead of returning a partial list.
            throw e;
        }
        return _inconsistencias;
    }

    @Override
    public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia
    {
        // Generation returns nothing. Its effect is the VL_RECOL updates made on the records the
        // query finds.
        pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
    }

    public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia
    {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // The query gets the tolerance comparator's symbol as its only parameter, named
        // TOLERANCIA.
        parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
        try
        {
            IIteradorRegistro registrosSemReferencia =
                            registroDAO.executarPesquisa(metadadosRegistro, this.getQuery(), parametros);
            for (Registro registro : registrosSemReferencia)
            {
                // The mode picks between collecting errors and writing corrections. Any other mode
                // value walks the rows and does neither.
                if (gerarValidar.equals(EnumGerarValidar.VALIDAR))
                {
                    this._inconsistencias.add(this.getInconsistencia(registro));

                }
                else if (gerarValidar.equals(EnumGerarValidar.GERAR))
                {
                    // Na geração, o campo do registro inconsistente é limpo
                    Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
                    // The reloaded record, not the query row, is the one updated.
                    registroDAO.atualizarCampo(registroIncorreto, this.campoCorrespondente, null);
                }
            }
            // The iterator is closed after the loop, so every returned row has already been
            // processed.
            registrosSemReferencia.fechar();
        }
        catch (ExcecaoAcessoPersistencia e)
        {
            throw e;
        }
    }

    private String getValorEsperado(Registro registro)
    {
        // Swaps every dot for a comma in the first field's value. For example, "12.50" becomes
        // "12,50".
        return registro.getCampo(0).getValor().replace('.', ',');
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro)
    {
        String idMsg = this.getMsg();
        Campo campo = registro.getCampo(this.campoCorrespondente);
        // No extra message argument is passed, so the error names only VL_RECOL on the record.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    protected String getMsg()
    {
        // Hook for the message id. RegraDifalRecolE316V2 overrides it.
        return MensagensValidador.MSG_DIFAL_RECOL_E316.name();
    }

    protected String getQuery()
    {
        // Hook for the query key. Both modes use it, so an override changes which records get
        // reported and which get cleared.
        return EnumQueries.REGRA_DIFAL_RECOL_E316.toString();
    }

    @Override
    public String[] getOutrosCamposMsg()
    {
        // No additional fields are shown in the message.
        String[] outrosCampos = new String[] {};
        return outrosCampos;
    }

}
