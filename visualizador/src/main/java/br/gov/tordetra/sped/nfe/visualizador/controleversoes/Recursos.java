/*
 * A lazily created singleton that loads /resources.properties from the classpath once and returns
 * its entries by key. It can format parameters into an entry with MessageFormat. A missing key
 * returns a fixed error text instead of null. A failed load becomes a RuntimeException, so
 * getInstance fails on first use.
 */
package br.gov.tordetra.sped.nfe.visualizador.controleversoes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

public class Recursos {
	
	private static Recursos  unicaInstancia;
	/**
	 * This is static but is assigned by the constructor, which runs only once through getInstance.
	 */
	private static Properties propriedades;
	
	private Recursos(){
		this.inicializaPropriedades();
	}

	public static Recursos getInstance(){
		if (unicaInstancia == null) {
			unicaInstancia = new Recursos();
		}
		return unicaInstancia;
	}
	
	private void inicializaPropriedades() {
		propriedades = new Properties();
		try {
			propriedades.load(getClass().getResourceAsStream("/resources.properties"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("ERRO FATAL: Falha ao ler o arquivo de recursos. Arquivo n\u00e3o encontrado.");
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("ERRO FATAL: Falha ao ler o arquivo de recursos.");
		}
	}
	
	public String getString(String key) {
		String msg = propriedades.getProperty(key);
		if (msg == null) {
			return "Erro. Mensagem de erro n\u00e3o definida.";
		} else {
			return msg;
		}
	}
	
	public String getString(String key, String[] params) {
		String msg = propriedades.getProperty(key);
		if (msg == null) {
			return "Erro. Mensagem de erro n\u00e3o definida.";
		} else {
			if (params == null) {
				return msg;
			} else {
				// For example, the pattern "Arquivo {0} inválido" with params {"a.xml"} becomes
				// "Arquivo a.xml inválido". A null params array returns the raw pattern, with any
				// braces left as written.
				return MessageFormat.format(msg, params);
			}  
		}		
	}

}
