/*
 * Node of a directory tree that mixes subdirectories and DF-e files, each child pointing back to
 * its parent. Children are read from disk lazily, the first time getChildrenList finds the list
 * empty, using FiltroRepositorio to choose entries.
 */
package br.gov.tordetra.sped.nfe.visualizador.model;

import br.gov.tordetra.sped.nfe.visualizador.util.DFeException;
import br.gov.tordetra.sped.nfe.visualizador.util.FiltroRepositorio;
import br.gov.tordetra.sped.nfe.visualizador.util.Formatacoes;

import java.io.File;
import java.util.ArrayList;

public class Diretorio {
	private String nome = null;
	
	private String path = null;
	
	private File diretorio = null;
	
	private Diretorio parent = null;
	
	private ArrayList<Object> children;
	
	private FiltroRepositorio filtroRepositorio = null;
	
	public Diretorio() {
		children = new ArrayList<Object>();
		this.filtroRepositorio = new FiltroRepositorio();
	}
	
	public Diretorio(String nome, String path) {
		this.nome = nome;	
		if (path != null) {
			this.path = path;
			this.diretorio = new File(this.path);
		}
		children = new ArrayList<Object>();	
		this.filtroRepositorio = new FiltroRepositorio();
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Changes only the string; listing still uses the File set by the constructor or setDiretorio.
	 */
	public void setPath(String path) {
		this.path = path;
	}

	public File getDiretorio() {
		return diretorio;
	}

	public void setDiretorio(File diretorio) {
		this.diretorio = diretorio;
	}
	
	public void addChild(Diretorio child){
		children.add(child);
		child.setParent(this);
	}
	
	public void addChild(DFe child){
		children.add(child);
		child.setParent(this);
	}
	
	public void removeChild(Diretorio child){
		children.remove(child);
		child.setParent(null);
	}
	
	public void removeChild(DFe child){
		children.remove(child);
		child.setParent(null);
	}
	
	/**
	 * Uses an unfiltered list(), so it can be true for a folder whose entries the filter rejects;
	 * false when no File is set or the folder cannot be listed.
	 */
	public boolean hasChild() {
		if (this.diretorio != null) {
			String[] files = this.diretorio.list();
			if (files != null && files.length > 0) {
				return true;
			}else{
				return false;
			}			
		}
		return false;
	}
	
	public Object[] getChildren() {
		return getChildrenList().toArray();
	}
	
	/**
	 * Scans only while the list is empty, so an empty filtered result means a new scan on the next
	 * call. Files whose DFe cannot be built are printed and skipped. Returns the live list;
	 * getChildren returns an array copy.
	 */
	public ArrayList<Object> getChildrenList() {
		if (children.size() == 0){
			if (this.hasChild()) {
				File[] files = diretorio.listFiles(filtroRepositorio);
				if (files != null) {
					for(File file:files) {
						if (file.isDirectory()){
							addChild(new Diretorio(file.getName(), file.getAbsolutePath()));
						} else if (file.isFile()){
							try {
							addChild(new DFe(file.getAbsolutePath()));
							} catch (DFeException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}	
		}
		return children;
	}

	public Diretorio getParent() {
		return parent;
	}

	public void setParent(Diretorio parent) {
		this.parent = parent;
	}
	
	/**
	 * A name that parses as a long, such as 12345678000190, goes through formataCNPJ; any other
	 * name, including null, is returned unchanged.
	 */
	@Override
	public String toString(){
		try{
			new Long(this.nome);
		}catch(NumberFormatException e){
			return this.nome;
		}
		return Formatacoes.formataCNPJ(this.nome);
	}

}
