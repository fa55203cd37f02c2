package br.gov.tordetra.bdembutido.entidade;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Observable;

/**
 * Base dos objetos gravados pelo DAO genérico: identificador e hash de integridade. O hash é
 * calculado sobre os atributos que a subclasse devolve em buscarAtributosDoObjeto; isHashOk diz se
 * o hash guardado confere com os atributos atuais. Observável, para que telas acompanhem
 * alterações.
 */
public class ObjetoPersistente extends Observable implements Cloneable {

	private Long id;

	private Long hash;

	public ObjetoPersistente() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getHash() {
		return hash;
	}

	public void setHash(Long hash) {
		this.hash = hash;
	}

	/**
	 * Os atributos que entram no hash, em ordem fixa. Por omissão, nenhum; as subclasses devolvem
	 * configurarAtributosDoObjeto(new String[] {...}).
	 */
	protected String[] buscarAtributosDoObjeto() {
		// With no attributes the digest covers no input, so every instance of a subclass that does
		// not override this gets the same hash.
		return configurarAtributosDoObjeto(new String[0]);
	}

	/** Prepara os atributos para o hash: copia o vetor trocando null por texto vazio. */
	protected String[] configurarAtributosDoObjeto(String[] atributos) {
		if (atributos == null) {
			return new String[0];
		}
		String[] configurados = new String[atributos.length];
		for (int i = 0; i < atributos.length; i++) {
			// A null and an empty attribute contribute identical bytes, so changing one into the
			// other leaves the hash unchanged.
			configurados[i] = atributos[i] == null ? "" : atributos[i];
		}
		return configurados;
	}

	/**
	 * Hash dos atributos atuais: os 8 primeiros bytes do SHA-256 dos atributos (UTF-8), cada um
	 * seguido de um separador.
	 */
	public Long obterHashCalculado() {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			for (String atributo : buscarAtributosDoObjeto()) {
				md.update((atributo == null ? "" : atributo).getBytes(StandardCharsets.UTF_8));
				// The 0x1F after each attribute keeps boundaries distinct: {"ab","c"} and
				// {"a","bc"} hash differently.
				md.update((byte) 0x1F);
			}
			byte[] resumo = md.digest();
			long valor = 0;
			for (int i = 0; i < 8; i++) {
				// Big-endian fold of the first 8 digest bytes. If the first byte is 0x80 or more,
				// the result is negative.
				valor = (valor << 8) | (resumo[i] & 0xFF);
			}
			return valor;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** true se o hash guardado é igual ao calculado dos atributos atuais. */
	public boolean isHashOk() {
		// An object whose hash was never set is never reported as intact.
		return hash != null && hash.equals(obterHashCalculado());
	}
}
