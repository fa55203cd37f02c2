package br.gov.tordetra.vepxml.nucleo.entidade;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/**
 * Um registro (linha |REG|campo1|campo2|...|) da escrituração: os campos na ordem do leiaute, o
 * id no banco, o id do registro pai e a posição no arquivo lido.
 */
public class Registro implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long idPai;
	private MetadadosRegistro metadadosRegistro;
	private List<Campo> campos = new ArrayList<>();
	private String linhaLida;
	private long numeroLinhaArquivo;
	private long offset;
	private Long hash;
	/** Marcado pela persistência; sem marca, vale ter id. */
	private Boolean persistido;
	private boolean isRegistro = true;
	private boolean registroValido = true;
	private boolean registroIgualEsperado = true;

	public Registro() {
	}

	/** Registro novo, filho de idPai, com um campo vazio para cada campo dos metadados
	 * (o campo REG recebe o tipo do registro). */
	public Registro(long idPai, MetadadosRegistro metadadosRegistro) {
		this(idPai, metadadosRegistro, false);
	}

	/**
	 * Registro novo, filho de idPai, com um campo para cada campo dos metadados; com
	 * usarValorPadrao, cada campo começa com o valor padrão da edição, se houver.
	 */
	public Registro(long idPai, MetadadosRegistro metadadosRegistro, boolean usarValorPadrao) {
		this.idPai = idPai;
		this.metadadosRegistro = metadadosRegistro;
		// Null metadata, or metadata without fields, give a record with no fields.
		if (metadadosRegistro != null && metadadosRegistro.getMetadadosCampos() != null) {
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {
				// O campo REG já nasce com o tipo do registro.
				String valor = "REG".equals(metadadosCampo.getId()) ? metadadosRegistro.getId() : "";
				MetadadosEdicaoCampo edicao = metadadosCampo.getMetadadosEdicao();
				// A default value from the editor replaces any starting value, including the REG
				// type.
				if (usarValorPadrao && edicao != null && edicao.getValorPadrao() != null) {
					valor = edicao.getValorPadrao();
				}
				campos.add(new Campo(metadadosCampo, valor));
			}
		}
	}

	/** O campo com o id dado, ou null. */
	public Campo getCampo(String idCampo) {
		for (Campo campo : campos) {
			// Fields with a null id are never returned, even when idCampo is null.
			if (campo.getID() != null && campo.getID().equals(idCampo)) {
				return campo;
			}
		}
		return null;
	}

	public Campo getCampo(int indice) {
		// An index outside the list throws IndexOutOfBoundsException.
		return campos.get(indice);
	}

	public List<Campo> getCampos() {
		return campos;
	}

	public void setCampos(List<Campo> campos) {
		// A null list becomes an empty one, so the loops here never see null. A non-null list is
		// kept as passed.
		this.campos = campos == null ? new ArrayList<>() : campos;
	}

	/** Acrescenta o campo ao fim; um campo de mesmo id já presente é substituído no lugar. */
	public void adicionarCampo(Campo campo) {
		for (int i = 0; i < campos.size(); i++) {
			String idExistente = campos.get(i).getID();
			// A field with a null id never matches, so it is always appended.
			if (idExistente != null && idExistente.equals(campo.getID())) {
				campos.set(i, campo);
				return;
			}
		}
		campos.add(campo);
	}

	public void removerCampo(Campo campo) {
		// Campo does not override equals, so only this same object is removed.
		campos.remove(campo);
	}

	public MetadadosRegistro getMetadadosRegistro() {
		return metadadosRegistro;
	}

	public void setMetadadosRegistro(MetadadosRegistro metadadosRegistro) {
		this.metadadosRegistro = metadadosRegistro;
	}

	public Long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getIdPai() {
		return idPai;
	}

	public void setIdPai(long idPai) {
		this.idPai = idPai;
	}

	public String getLinhaLida() {
		return linhaLida;
	}

	public void setLinhaLida(String linhaLida) {
		this.linhaLida = linhaLida;
	}

	public long getNumeroLinhaArquivo() {
		return numeroLinhaArquivo;
	}

	public void setNumeroLinhaArquivo(long numeroLinhaArquivo) {
		this.numeroLinhaArquivo = numeroLinhaArquivo;
	}

	/** Posição (em bytes) do início da linha no arquivo lido. */
	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	/** Falso para a marca de fim de leitura (registro sem linha). */
	public boolean isRegistro() {
		return isRegistro;
	}

	public void setIsRegistro(boolean isRegistro) {
		this.isRegistro = isRegistro;
	}

	public boolean isRegistroValido() {
		return registroValido;
	}

	public void setRegistroValido(boolean registroValido) {
		this.registroValido = registroValido;
	}

	public boolean isRegistroIgualEsperado() {
		return registroIgualEsperado;
	}

	public void setRegistroIgualEsperado(boolean registroIgualEsperado) {
		this.registroIgualEsperado = registroIgualEsperado;
	}

	/** Algum campo teve o valor trocado por setValor. */
	public boolean isAlterado() {
		for (Campo campo : campos) {
			if (campo.isAlterado()) {
				return true;
			}
		}
		return false;
	}

	/** Está gravado no banco: a marca dada por setPersistido ou, sem ela, ter id. */
	public boolean isPersistido() {
		// Without an explicit mark, an id of 0 or below counts as not stored.
		return persistido != null ? persistido : id != null && id > 0;
	}

	public void setPersistido(boolean persistido) {
		this.persistido = persistido;
	}

	public Long getHash() {
		return hash;
	}

	public void setHash(Long hash) {
		this.hash = hash;
	}

	/**
	 * Hash do conteúdo do registro no banco nomeBD: os 8 primeiros bytes do SHA-1 do nome do
	 * banco, do tipo do registro e dos valores dos campos. Detecta linhas alteradas fora do
	 * programa.
	 */
	public Long obterHashCalculado(String nomeBD) {
		StringBuilder sb = new StringBuilder();
		// A null nomeBD adds "null". The same content under another database name gives another
		// hash.
		sb.append(nomeBD).append('|');
		sb.append(metadadosRegistro == null ? "" : metadadosRegistro.getId());
		for (Campo campo : campos) {
			sb.append('|').append(campo.getValor() == null ? "" : campo.getValor());
		}
		try {
			// SHA-1 is required on every Java platform, so the catch below is not reached in
			// practice.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			long valor = 0;
			// Big-endian: digest bytes 01 02 03 04 05 06 07 08 ... give 0x0102030405060708L. When
			// the first bit is set, the value is negative.
			for (int i = 0; i < 8; i++) {
				valor = (valor << 8) | (digest[i] & 0xff);
			}
			return valor;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("|");
		// Adds the type only when no field holds it. A record built from metadata already has a
		// REG field.
		if (metadadosRegistro != null && getCampo("REG") == null) {
			sb.append(metadadosRegistro.getId()).append('|');
		}
		for (Campo campo : campos) {
			// A null value prints as "" (Campo.toString).
			sb.append(campo).append('|');
		}
		return sb.toString();
	}
}
