package br.gov.tordetra.vepxml.persistencia.leitorescrituracao;

import java.io.PrintWriter;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

/** Leitor da persistência que escreve, para cada registro lido, uma linha de controle de hash. */
public class LeitorEscrituracaoDaPersistenciaComHash extends LeitorEscrituracaoDaPersistenciaDefault {

	/** Destino das linhas de controle de hash. */
	protected PrintWriter saidaHash;

	public LeitorEscrituracaoDaPersistenciaComHash(IPersistencia persistenciaEscrituracao,
			DescritorEscrituracao descritorEscrituracao, PrintWriter saidaHash) throws ExcecaoLeitorEscrituracao {
		super(persistenciaEscrituracao, descritorEscrituracao);
		this.saidaHash = saidaHash;
	}
}
