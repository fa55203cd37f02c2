package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Um registro do leiaute: campos, chave, posição na hierarquia (pai, filhos, nível), ordem no
 * arquivo, obrigatoriedade, ocorrência e os validadores, gravadores de sessão e geradores
 * declarados para ele.
 */
public class MetadadosRegistro implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String rotulo;
	private final String descricao;
	/** Posição do registro na ordem do arquivo (a ordem de leitura do descritor). */
	private int ordem;
	/** 0 para os registros de abertura/encerramento, 1 para os filhos do bloco, e assim por diante. */
	private int nivel;
	private MetadadosRegistro metadadosRegistroPai;
	private final List<MetadadosRegistro> metadadosRegistros = new ArrayList<>();
	private final List<MetadadosCampo> metadadosCampos = new ArrayList<>();
	private String[] chave = new String[0];
	private final Map<String, String[]> outros = new LinkedHashMap<>();
	private EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	private MetadadosObrigatoriedade metadadoObrigatoriedade;
	private EnumTipoOcorrencia tipoOcorrencia = EnumTipoOcorrencia.VARIOS_POR_PAI;
	private final List<MetadadosValidador> metadadosValidadores = new ArrayList<>();
	private final List<MetadadosGravadorSessao> metadadosGravadorSessao = new ArrayList<>();
	private final List<MetadadosGeradorRegistro> metadadosGeradorRegistros = new ArrayList<>();
	private MetadadosEdicaoRegistro metadadosEdicaoRegistro = new MetadadosEdicaoRegistro();

	public MetadadosRegistro(String id, String rotulo, String descricao) {
		this.id = id;
		this.rotulo = rotulo;
		this.descricao = descricao;
	}

	public String getId() {
		return id;
	}

	public String getRotulo() {
		return rotulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public int getOrdem() {
		return ordem;
	}

	/**
	 * Defaults to 0. isAnterior compares this value, so records left unset all tie.
	 */
	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}

	public int getNivel() {
		return nivel;
	}

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public MetadadosRegistro getMetadadosRegistroPai() {
		return metadadosRegistroPai;
	}

	/** Troca o pai (só a referência; a lista de filhos do pai não muda). */
	public void setMetadadosRegistroPai(MetadadosRegistro metadadosRegistroPai) {
		this.metadadosRegistroPai = metadadosRegistroPai;
	}

	/** Os registros filhos, na ordem do arquivo. */
	public List<MetadadosRegistro> getMetadadosRegistros() {
		return metadadosRegistros;
	}

	/** Acrescenta um filho: ele passa a ter este registro como pai e o nível seguinte. */
	public void adicionarFilho(MetadadosRegistro filho) {
		// The child is not removed from any previous parent's list. Its level is copied now: a
		// parent at level 1 gives 2, and a later change to the parent's level is not carried down.
		filho.metadadosRegistroPai = this;
		filho.nivel = nivel + 1;
		metadadosRegistros.add(filho);
	}

	public List<MetadadosCampo> getMetadadosCampos() {
		return metadadosCampos;
	}

	/** O mesmo que getMetadadosCampos. */
	public List<MetadadosCampo> getCampos() {
		return metadadosCampos;
	}

	/** O campo com o id dado, ou null. */
	public MetadadosCampo getMetadadosCampo(String idCampo) {
		// Linear search; with duplicate ids the first match wins.
		for (MetadadosCampo campo : metadadosCampos) {
			if (campo.getId().equals(idCampo)) {
				return campo;
			}
		}
		return null;
	}

	/** Acrescenta um campo ao fim do registro, na posição seguinte (a do REG é 1, como na linha do arquivo). */
	public void addMetadados(MetadadosCampo metadadosCampo) {
		// Position is the count before adding plus one, so the first field gets 1 and the third
		// gets 3. Removing fields through getMetadadosCampos leaves existing positions unchanged.
		metadadosCampo.setPosicao(metadadosCampos.size() + 1);
		metadadosCampos.add(metadadosCampo);
	}

	public void addMetadados(MetadadosValidador metadadosValidador) {
		metadadosValidadores.add(metadadosValidador);
	}

	public void addMetadados(MetadadosGravadorSessao gravador) {
		metadadosGravadorSessao.add(gravador);
	}

	public void addMetadados(MetadadosGeradorRegistro gerador) {
		metadadosGeradorRegistros.add(gerador);
	}

	/** Ids dos campos que identificam o registro entre os irmãos. */
	public String[] getChave() {
		return chave;
	}

	public void setChave(String... chave) {
		// Null becomes an empty array. A given array is kept as passed, not copied.
		this.chave = chave == null ? new String[0] : chave;
	}

	public Map<String, String[]> getOutros() {
		return outros;
	}

	public EnumTipoObrigatoriedadeRegistro getTipoObrigatoriedade() {
		return tipoObrigatoriedade;
	}

	public void setTipoObrigatoriedade(EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade) {
		this.tipoObrigatoriedade = tipoObrigatoriedade;
	}

	public MetadadosObrigatoriedade getMetadadoObrigatoriedade() {
		return metadadoObrigatoriedade;
	}

	public void setMetadadoObrigatoriedade(MetadadosObrigatoriedade metadadoObrigatoriedade) {
		this.metadadoObrigatoriedade = metadadoObrigatoriedade;
	}

	public EnumTipoOcorrencia getTipoOcorrencia() {
		return tipoOcorrencia;
	}

	public void setTipoOcorrencia(EnumTipoOcorrencia tipoOcorrencia) {
		this.tipoOcorrencia = tipoOcorrencia;
	}

	public List<MetadadosValidador> getMetadadosValidadores() {
		return metadadosValidadores;
	}

	/** Os validadores do registro de um tipo. */
	public List<MetadadosValidador> getValidadores(EnumTipoValidador tipo) {
		// A new list on each call, empty when none match; changing it leaves the record's
		// validators untouched.
		List<MetadadosValidador> lista = new ArrayList<>();
		for (MetadadosValidador validador : metadadosValidadores) {
			if (validador.getTipoValidador() == tipo) {
				lista.add(validador);
			}
		}
		return lista;
	}

	public List<MetadadosGravadorSessao> getMetadadosGravadorSessao() {
		return metadadosGravadorSessao;
	}

	public List<MetadadosGeradorRegistro> getMetadadosGeradorRegistros() {
		return metadadosGeradorRegistros;
	}

	public MetadadosEdicaoRegistro getMetadadosEdicaoRegistro() {
		return metadadosEdicaoRegistro;
	}

	public void setMetadadosEdicaoRegistro(MetadadosEdicaoRegistro metadadosEdicaoRegistro) {
		this.metadadosEdicaoRegistro = metadadosEdicaoRegistro;
	}

	/** Este registro é pai, avô... de outro. */
	public boolean isAscendente(MetadadosRegistro outro) {
		// Starts at the other record's parent, so a record is never its own ascendant, and null
		// gives false. Because it also matches by id, a distinct record that shares this id counts
		// too.
		for (MetadadosRegistro r = outro == null ? null : outro.metadadosRegistroPai; r != null; r = r.metadadosRegistroPai) {
			if (r == this || r.id.equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** Este registro vem antes de outro na ordem do arquivo. */
	public boolean isAnterior(MetadadosRegistro outro) {
		// Equal ordem gives false in both directions.
		return ordem < outro.ordem;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash use only the id, so two records with the same id collapse in sets and
		// map keys. The id must not be null.
		return o instanceof MetadadosRegistro && ((MetadadosRegistro) o).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
