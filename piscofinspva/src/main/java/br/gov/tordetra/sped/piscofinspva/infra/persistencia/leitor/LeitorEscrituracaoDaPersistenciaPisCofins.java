/*
 * Builds a reader of the bookkeeping through the inherited default reader, from the given
 * persistence and descriptor, and also keeps an object factory that callers can read back. The
 * class adds no reading behaviour of its own.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.leitor;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;

/** Lê a escrituração do seu banco, registro a registro, para exportar ou copiar. */
public class LeitorEscrituracaoDaPersistenciaPisCofins extends LeitorEscrituracaoDaPersistenciaDefault {

	/**
	 * Set once in the constructor and exposed only through the getter.
	 */
	private final FabricaObjetosVep fabricaObjetos;

	public LeitorEscrituracaoDaPersistenciaPisCofins(IPersistencia persistencia, DescritorEscrituracao descritor,
			FabricaObjetosVep fabricaObjetos) throws ExcecaoLeitorEscrituracao {
		super(persistencia, descritor);
		this.fabricaObjetos = fabricaObjetos;
	}

	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}
}
