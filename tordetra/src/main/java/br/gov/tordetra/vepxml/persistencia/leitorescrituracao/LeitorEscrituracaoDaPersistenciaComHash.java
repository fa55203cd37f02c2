package br.gov.tordetra.vepxml.persistencia.leitorescrituracao;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

/**
 * Leitor da persistência que escreve, para cada registro lido, uma linha de controle de hash: a linha
 * do registro, salvo nos blocos das posições 1 e 2 do descritor (C e E da ECF, guardados pelo seu
 * próprio hash), que a validação também lê sem eles; o SHA-1 dessas linhas é o hash de segurança da
 * escrituração validada.
 */
public class LeitorEscrituracaoDaPersistenciaComHash extends LeitorEscrituracaoDaPersistenciaDefault {

	/** Destino das linhas de controle de hash. */
	protected PrintWriter saidaHash;

	/** Blocos cujas linhas ficam fora do controle. */
	protected List<MetadadosBloco> blocosForaDoControle = new ArrayList<>();

	public LeitorEscrituracaoDaPersistenciaComHash(IPersistencia persistenciaEscrituracao,
			DescritorEscrituracao descritorEscrituracao, PrintWriter saidaHash) throws ExcecaoLeitorEscrituracao {
		super(persistenciaEscrituracao, descritorEscrituracao);
		this.saidaHash = saidaHash;
		if (metadadosBlocos.size() > 2) {
			// Positions 1 and 2 only (subList end is exclusive). With three or fewer blocks...
			// with fewer than three blocks nothing is excluded.
			blocosForaDoControle.addAll(metadadosBlocos.subList(1, 3));
		}
	}

	/** A linha do registro (com CRLF) vai também à saída de hash, cujo SHA-1 é o das linhas lidas. */
	@Override
	protected void tratarRegistroLido() {
		// The superclass builds the line first, so getLinhaLida is filled here. If the superclass
		// throws ExcecaoRegistroCorrompido, no line is printed.
		super.tratarRegistroLido();
		// The block index points one past the block being read, because it is post-incremented
		// when the block starts, hence the -1.
		if (!blocosForaDoControle.contains(metadadosBlocos.get(indiceMetadadosBlocoCorrente - 1))) {
			saidaHash.print(registroAtual.getLinhaLida() + "\r\n");
		}
	}
}
