/*
 * Finds item codes that no referencing record uses and reports each one as an inconsistency.
 * validarRegistro takes the (record, field) pairs from getReferencias, renders one SQL fragment
 * per pair through the DAO, and folds the fragments into a single union. That union text becomes
 * the REFERENCIANTES parameter of the final search. Every record the search returns is turned into
 * an Inconsistencia through getInconsistencia. The message key and the referenced field name come
 * from the two simple overrides.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraReferenciadoCodItem_A9E2V2 extends RegraReferenciadoAbstrata {

	public RegraReferenciadoCodItem_A9E2V2() {
		super();
	}

	@Override
	public String getMensagemErro() {
		// Returns the constant's name as the message key, not any message text.
		return MensagensValidador.MSG_REFERENCIADO_COD_ITEM.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_ITEM";
	}

	@Override
	public ParametroCampoValor[] getReferencias() {
	    // Twenty-two pairs, each with the record code as id and the field as value. 1400 is the
	    // only entry whose field is COD_ITEM_IPM. A new array is built on each call, so changing
	    // the returned array does not affect later calls.
	    ParametroCampoValor referencias[] = 
        { 
                new ParametroCampoValor("C170", "COD_ITEM"), 
                new ParametroCampoValor("C197", "COD_ITEM"), 
                new ParametroCampoValor("C321", "COD_ITEM"), 
                new ParametroCampoValor("C370", "COD_ITEM"), 
                new ParametroCampoValor("C425", "COD_ITEM"), 
                new ParametroCampoValor("C470", "COD_ITEM"), 
                new ParametroCampoValor("C510", "COD_ITEM"), 
                new ParametroCampoValor("C610","COD_ITEM"), 
                new ParametroCampoValor("D110","COD_ITEM"),                     
                new ParametroCampoValor("D197","COD_ITEM"), 
                new ParametroCampoValor("D510","COD_ITEM"), 
                new ParametroCampoValor("D610","COD_ITEM"),
                new ParametroCampoValor("E113", "COD_ITEM"), 
                new ParametroCampoValor("E240", "COD_ITEM"), 
                new ParametroCampoValor("G140","COD_ITEM"),
                new ParametroCampoValor("H010","COD_ITEM"), 
                new ParametroCampoValor("1105","COD_ITEM"), 
                new ParametroCampoValor("1300","COD_ITEM"), 
                new ParametroCampoValor("1370","COD_ITEM"),
                new ParametroCampoValor("1400","COD_ITEM_IPM"), 
                new ParametroCampoValor("1510","COD_ITEM"),
                new ParametroCampoValor("1923","COD_ITEM"),
        };
		return referencias;
	}
	
	/**
	 * A persistence failure is propagated to the caller. The list is empty when no item is
	 * left unreferenced.
	 */
	@Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {        
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametros;
        ParametroCampoValor parametro1;
        ParametroCampoValor parametro2;
        String referenciante;
        IRegistroDAO registroDAO;
        IIteradorRegistro registrosNaoReferenciados;
        String unionParteB;
        
        parametros = new ArrayList<ParametroCampoValor>();
        
        // The same two parameter objects are reused for every getSql call. The list holds
        // references to them, so resetting their id and value switches the list between the
        // REG/CAMPO form and the A/B form.
        parametro1 = new ParametroCampoValor(); 
        parametro2 = new ParametroCampoValor();
        
        parametros.add(parametro1);
        parametros.add(parametro2);

        registroDAO = super.persistencia.getRegistroDAO();
        
        try {
            
            // At least one reference is required, because index 0 is read before the loop with no
            // length check.
            ParametroCampoValor referencias [] = this.getReferencias(); 
            
            parametro1.setId("REG");
            parametro1.setValor(referencias[0].getId());
            parametro2.setId("CAMPO");
            parametro2.setValor(referencias[0].getValor());
            
            // Seeds the union with the fragment for the first pair, e.g. REG=C170, CAMPO=COD_ITEM.
            referenciante = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE.toString(), parametros);
            
            // Monta a uniao das consultas de todos os registros referenciantes
            for (int i=1; i < referencias.length; i++) {
                    parametro1.setId("REG");
                    parametro1.setValor(referencias[i].getId());
                    parametro2.setId("CAMPO");
                    parametro2.setValor(referencias[i].getValor());
                    
                    // The fragment for pair i must be rendered before the parameters are switched
                    // to A and B, because both calls share the same two objects.
                    unionParteB = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE.toString(), parametros);
                    
                    parametro1.setId("A");
                    parametro1.setValor(referenciante);
                    parametro2.setId("B");
                    parametro2.setValor(unionParteB);        
                    
                    // Nests the union to the left: with C170, C197 and C321 the text becomes
                    // union(union(C170, C197), C321). The 22 pairs here take 21 union calls.
                    referenciante = registroDAO.getSql(EnumQueries.A_UNION_B.toString(), parametros);
            }
            
            // A fresh list is needed because the old one still holds the A/B parameters; the
            // search receives only REFERENCIANTES.
            parametros = new ArrayList<ParametroCampoValor>();
            parametros.add(new ParametroCampoValor("REFERENCIANTES",referenciante));
            
            registrosNaoReferenciados = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REFERENCIADO_COD_ITEM.toString(), parametros);
            
            for (Registro registro: registrosNaoReferenciados)
                inconsistencias.add(getInconsistencia(registro));
            
            registrosNaoReferenciados.fechar();
            
        } catch (ExcecaoAcessoPersistencia e) {
            // Rethrows the persistence failure unchecked, keeping it as the cause.
            throw new RuntimeException(e);
        }
        
        return inconsistencias;        
    }
}
