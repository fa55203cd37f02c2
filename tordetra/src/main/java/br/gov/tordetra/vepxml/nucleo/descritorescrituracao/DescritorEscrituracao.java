package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.ConfiguradorDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.nucleo.fachada.FachadaNucleo;

/**
 * Uma versão de um leiaute de escrituração: os blocos, os registros (por id e na ordem do
 * arquivo) e o configurador. Serializável: os programas o carregam do descritor.obj gerado no
 * build a partir do descritor.xml.
 */
public class DescritorEscrituracao implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Descritores já carregados por getInstance, pelo caminho do recurso. */
	private static final Map<String, DescritorEscrituracao> INSTANCIAS = new HashMap<>();

	private final String id;
	private final String versao;
	private final List<MetadadosBloco> listaMetadadosBloco = new ArrayList<>();
	private final Map<String, MetadadosRegistro> metadadosRegistros = new LinkedHashMap<>();
	private final List<String> listaIdRegistros = new ArrayList<>();
	/**
	 * Not final, so setConfigurador can replace it. LeitorDescritorXml adds the <objeto> entries
	 * to this default instance.
	 */
	private ConfiguradorDescritor configurador = new ConfiguradorDescritor();

	public DescritorEscrituracao(String id, String versao) {
		this.id = id;
		this.versao = versao;
	}

	/**
	 * O descritor serializado no recurso do classpath dado (caminho absoluto), carregado uma vez;
	 * as chamadas seguintes devolvem a mesma instância.
	 */
	public static synchronized DescritorEscrituracao getInstance(String recurso) {
		// The whole method is synchronized, so concurrent first calls for one path read the
		// resource once. A failed load stores nothing, and a later call tries again.
		DescritorEscrituracao descritor = INSTANCIAS.get(recurso);
		if (descritor == null) {
			try (InputStream in = DescritorEscrituracao.class.getResourceAsStream(recurso)) {
				if (in == null) {
					// getResourceAsStream returns null when the path is not on the classpath.
					throw new ExcecaoVEPNaoChecada("Descritor não encontrado: " + recurso);
				}
				descritor = FachadaNucleo.getDescritorEscrituracaoSerializado(in);
			} catch (IOException | ExcecaoVEP e) {
				// IOException also covers a failure while closing the stream.
				throw new ExcecaoVEPNaoChecada(e);
			}
			INSTANCIAS.put(recurso, descritor);
		}
		return descritor;
	}

	/** O id do leiaute (número, por exemplo "3001"). */
	public String getId() {
		return id;
	}

	public String getVersao() {
		return versao;
	}

	public List<MetadadosBloco> getListaMetadadosBloco() {
		return listaMetadadosBloco;
	}

	/** O bloco com o id dado, ou null. */
	public MetadadosBloco getMetadadosBloco(String idBloco) {
		for (MetadadosBloco bloco : listaMetadadosBloco) {
			if (bloco.getId().equals(idBloco)) {
				return bloco;
			}
		}
		return null;
	}

	/** O registro com o id dado, ou null. */
	public MetadadosRegistro getMetadadosRegistro(String idRegistro) {
		return metadadosRegistros.get(idRegistro);
	}

	/** Todos os registros, pelo id, na ordem do arquivo. */
	public Map<String, MetadadosRegistro> getMetadadosRegistros() {
		// The live map is returned, not a copy, so changes made by callers alter the descriptor.
		return metadadosRegistros;
	}

	/** Ids de todos os registros, na ordem do arquivo. */
	public List<String> getListaIdRegistros() {
		return listaIdRegistros;
	}

	public void adicionarMetadadosBloco(MetadadosBloco bloco) {
		listaMetadadosBloco.add(bloco);
	}

	/** Acrescenta um registro ao fim da ordem do arquivo. */
	public void adicionarMetadadosRegistro(MetadadosRegistro registro) {
		// The order is the number of registros added before this one: the first gets 0, the third
		// gets 2. A repeated id replaces the map entry, which keeps its first position, while the
		// id list holds it twice.
		registro.setOrdem(listaIdRegistros.size());
		metadadosRegistros.put(registro.getId(), registro);
		listaIdRegistros.add(registro.getId());
	}

	public ConfiguradorDescritor getConfigurador() {
		return configurador;
	}

	public void setConfigurador(ConfiguradorDescritor configurador) {
		this.configurador = configurador;
	}

	@Override
	public String toString() {
		return id + " v" + versao;
	}
}
