/*
 * Builds a table's singleton ahead of use by calling its public static no-argument getSingleton
 * through reflection, as a Runnable that can run on another thread.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.concorrencia;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;

import java.lang.reflect.Method;
import java.util.logging.Level;

/**
 * Task que inicializa uma tabela (Singleton)
 * 
 *
 */
public class TaskInitTabela implements Runnable {

	/** constantes **/
	protected static final Class<?>[] ARRAY_CLASS_ZERO_LENGTH = new Class[0];
	protected static final Object[] ARRAY_OBJECT_ZERO_LENGTH = new Object[0];
	
	/** atributos **/
	protected Class<? extends TabelaExterna> classTabelaExterna;
	
	/**
	 * Construtor da classe
	 * 
	 * @param classTabelaExterna
	 */
	public TaskInitTabela(Class<? extends TabelaExterna> classTabelaExterna) {
		this.classTabelaExterna = classTabelaExterna;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		
		try {
			Method metodoGetSingleton = classTabelaExterna.getMethod("getSingleton", ARRAY_CLASS_ZERO_LENGTH);
			// The null target works only for a static method; the returned instance is discarded,
			// since only building the singleton matters.
			metodoGetSingleton.invoke(null, ARRAY_OBJECT_ZERO_LENGTH);
		} catch (Exception e) {
			// Any failure, including a missing method, is logged and swallowed, so the thread ends
			// normally.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	
	}	

}
