/*
 * Replaces the inherited validation with a temporary-table approach. Every (register, field) pair
 * from getReferencias is rendered into a SQL fragment, and the fragments are folded into one
 * UNION. That UNION fills a temporary table, and a second query then returns the records it
 * reports as not referenced. The table is dropped, created, filled, queried and dropped again, in
 * that order, through the single DAO taken from persistencia. getReferencias is virtual, so
 * subclasses that override it change what gets unioned here.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegraReferenciadoCodPart12001V1 extends RegraReferenciadoCodPart11001V1 {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        // Failures from the persistence layer are rethrown unchecked, so a partial list is never
        // returned.
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        List<ParametroCampoValor> parametrosPopulacaoTemporaria = new ArrayList<ParametroCampoValor>();

        // Two mutable parameter objects are reused for every getSql call. Their ids switch between
        // REG/CAMPO and A/B, so both id and value must be set before each call.
        ParametroCampoValor parametro1 = new ParametroCampoValor();
        ParametroCampoValor parametro2 = new ParametroCampoValor();
        parametros.add(parametro1);
        parametros.add(parametro2);

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        
        
        try {
        	//Recupera a lista de campos de referência
            ParametroCampoValor[] referencias = getReferencias();
            // Monta a query de referência A
            parametro1.setId("REG");parametro1.setValor(referencias[0].getId());
            parametro2.setId("CAMPO");parametro2.setValor(referencias[0].getValor());
            // Element 0 seeds the chain, so an empty reference array fails here with
            // ArrayIndexOutOfBoundsException.
            String referenciante = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_PART_REFERENCIANTE.toString(),parametros);

            //Varre toda a lista para a monta a query de UNION
            for(int i = 1; i < referencias.length; i++){
                // Example with E531, C100 and C113: after i=1 the text is A_UNION_B(E531 fragment,
                // C100 fragment), and after i=2 that result is the A of a new A_UNION_B with the
                // C113 fragment. A list of n pairs takes n-1 unions.
                parametro1.setId("REG");parametro1.setValor(referencias[i].getId());
                parametro2.setId("CAMPO");parametro2.setValor(referencias[i].getValor());
                String unionParteB= registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_PART_REFERENCIANTE.toString(),parametros);
            
                parametro1.setId("A");parametro1.setValor(referenciante);
                parametro2.setId("B");parametro2.setValor(unionParteB);
                referenciante = registroDAO.getSql(EnumQueries.A_UNION_B.toString(),parametros);
            }
            
            // Dropping before creating covers a table left behind by an earlier call that threw
            // before its final drop.
            registroDAO.executarPesquisa(EnumQueries.APAGA_TABELA_TEMPORARIA_REGRA_REFERENCIADO_COD_PART.toString(),null);
            registroDAO.executarPesquisa(EnumQueries.CRIA_TABELA_TEMPORARIA_REGRA_REFERENCIADO_COD_PART.toString(),null);
                        
            parametrosPopulacaoTemporaria.add(new ParametroCampoValor("REFERENCIANTES", referenciante));
            
            // The whole folded UNION text goes in as the single REFERENCIANTES value.
            registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.POPULA_TABELA_TEMPORARIA_COD_PART_REGRA_REFERENCIADO_COD_PART.toString(), parametrosPopulacaoTemporaria );
            
            // A fresh list is needed because the old one still holds parametro1 and parametro2
            // with ids A and B.
            parametros = new ArrayList<ParametroCampoValor>();
            parametros.add(new ParametroCampoValor("NOME_TABELA_TEMPORARIA", "tempRefCodPart"));

            //Realiza a pesquisa para obter os registros nao referenciados
            IIteradorRegistro registrosNaoReferenciados = registroDAO.executarPesquisa(
                    metadadosRegistro,
                    EnumQueries.REGRA_REFERENCIADO_COD_PART_11001_V1_PERFORMANCE.toString(),
                    parametros
                    );
            
            for (Iterator iterator = registrosNaoReferenciados.iterator(); iterator.hasNext();) {
                Registro registro = (Registro) iterator.next();
                inconsistencias.add(this.getInconsistencia(registro));
            }
            // The iterator is closed before the temporary table it reads from is dropped.
            registrosNaoReferenciados.fechar();
            registroDAO.executarPesquisa(EnumQueries.APAGA_TABELA_TEMPORARIA_REGRA_REFERENCIADO_COD_PART.toString(),null);            
        } catch (ExcecaoAcessoPersistencia e) {
            throw new RuntimeException(e);
        }
        return inconsistencias;
    }

    @Override
    public ParametroCampoValor[] getReferencias() {

        final ParametroCampoValor[] referenciasSuper = super.getReferencias();
        final ParametroCampoValor[] referencias = new ParametroCampoValor[referenciasSuper.length+1];// total de parâmetros

        // E531 lands at index 0 and so becomes the UNION seed. The 29 inherited pairs follow at
        // indexes 1 to 29.
        referencias[0]  = new ParametroCampoValor("E531", "COD_PART");

        
        System.arraycopy(referenciasSuper, 0, referencias, 1, referenciasSuper.length);

        return referencias;

    }
}
