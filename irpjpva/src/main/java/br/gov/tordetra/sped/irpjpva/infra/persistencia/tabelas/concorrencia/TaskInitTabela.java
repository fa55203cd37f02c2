/*
 * Runnable that makes a table class build its singleton by calling its static no-argument
 * getSingleton through reflection, so loading can run on another thread. Any failure, such as a
 * missing getSingleton or an exception inside it, is only printed and never rethrown.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.concorrencia;

import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;

import java.lang.reflect.Method;

public class TaskInitTabela implements Runnable {
	
	protected static final Class<?>[] ARRAY_CLASS_ZERO_LENGTH = new Class[0];
	protected static final Object[] ARRAY_OBJECT_ZERO_LENGTH = new Object[0];
	
	protected Class<? extends TabelaExterna> classTabelaExterna;
	
	public TaskInitTabela(Class<? extends TabelaExterna> classTabelaExterna) {
		this.classTabelaExterna = classTabelaExterna;
	}

	@Override
	public void run() {
		try {
			Method metodoGetSingleton = classTabelaExterna.getMethod("getSingleton", ARRAY_CLASS_ZERO_LENGTH);
			metodoGetSingleton.invoke(null, ARRAY_OBJECT_ZERO_LENGTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
