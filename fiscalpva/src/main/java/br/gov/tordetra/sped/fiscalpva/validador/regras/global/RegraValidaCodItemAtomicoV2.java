/*
 * Reports each record returned by a check query that reads a temporary table rebuilt on every run.
 * validarRegistro drops, creates and fills the table with three fixed queries. It then runs
 * REGRA_VALIDA_COD_ITEM_ATOMICO_V2 for the validated register, turns each returned record into an
 * error, and drops the table again. The steps must run in this order because the check query reads
 * the filled table.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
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

public class RegraValidaCodItemAtomicoV2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros  {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Stays empty, because the check query receives nothing beyond the register metadata.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try {
            
            // Drops any leftover table, including one that a failed earlier run did not remove, so
            // the create below does not meet an existing table.
            registroDAO.executarPesquisa(EnumQueries.APAGA_TBL_TEMP_REGRA_VALIDA_COD_ITEM_ATOMICO.toString(), null);
            
            registroDAO.executarPesquisa(EnumQueries.CRIA_TBL_TEMP_REGRA_VALIDA_COD_ITEM_ATOMICO.toString(), null);
            
            // Fills the table; the check query below depends on its contents.
            registroDAO.executarPesquisa(EnumQueries.POPULA_TBL_TEMP_REGRA_VALIDA_COD_ITEM_ATOMICO.toString(), null);
            
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_COD_ITEM_ATOMICO_V2.toString(), parametros);
            for (Registro registro : registrosSemReferencia ) {
                inconsistencias.add(getInconsistencia(registro));
            }
            // Closed after all records are read and before the final drop.
            registrosSemReferencia.fechar();

            // Removes the table after a successful run; on failure this step is skipped, and the
            // first drop of the next run removes the table.
            registroDAO.executarPesquisa(EnumQueries.APAGA_TBL_TEMP_REGRA_VALIDA_COD_ITEM_ATOMICO.toString(), null);
            
        } catch(ExcecaoAcessoPersistencia e) {
            // Failures are passed on to the caller instead of returning a partial or empty list.
            throw new RuntimeException(e);
        }

        return inconsistencias;
    }

    /**
     * Uses a fixed message id and the COD_ITEM_ATOMICO field, with no message arguments.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_COD_ITEM_ATOMICO.name();
        Campo campo = registro.getCampo("COD_ITEM_ATOMICO");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);        
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No extra fields are added to the message.
        String[] outrosCampos = {};
        return outrosCampos;
    }
}
