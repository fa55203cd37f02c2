/*
 * Runs a stored query for C300 records whose VL_DOC falls outside the tolerance and reports one
 * error per returned row. validarRegistro builds a one-entry parameter list holding the TOLERANCIA
 * comparator symbol and executes REGRA_VL_DOC_C300 against the given record metadata. It iterates
 * the rows and delegates each to getInconsistencia, which attaches the error to VL_DOC and adds
 * the value of the row's last field. Apart from the query and message ids, the flow matches the
 * C190 rule.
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

/**
RI-VL_DOC-C300: Validar o campo VL_DOC do registro C300.

Há uma tolerância para o VL_DOC.

Campo: VL_DOC
 */
public class RegraVlDocC300 
    extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{
    
    /**
     * Field name used to locate the field the error points at in each returned record.
     */
    private String campoCorrespondente = "VL_DOC";

    @Override
    public List<Inconsistencia> validarRegistro(
            MetadadosRegistro metadadosRegistro)  {
        List<Inconsistencia> inconsistencias = 
                new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = 
                new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // Supplies the tolerance comparator's symbol to the named query under the parameter name
        // TOLERANCIA.
        parametros.add(new ParametroCampoValor("TOLERANCIA",
                EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
        try {
            IIteradorRegistro registrosSemReferencia = registroDAO
                    .executarPesquisa(metadadosRegistro,
                            EnumQueries.REGRA_VL_DOC_C300.toString(), parametros);
            // Each row the query returns becomes exactly one error, and no rows means an empty
            // list.
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            // The iterator is closed once the loop has consumed every row.
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // On a persistence failure the stack trace is printed and the partial list is returned
            // instead of an exception.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro)  {
        String idMsg = MensagensValidador.MSG_VL_DOC_C300.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // The fourth argument is the value of the record's last field, taken by index size minus
        // one, so a record with no fields cannot be handled here.
        return  FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
                registro.getCampo(registro.getCampos().size() - 1)
                                  .getValor());
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // A fresh empty array, meaning no other fields are cited in the message.
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }
    
}
