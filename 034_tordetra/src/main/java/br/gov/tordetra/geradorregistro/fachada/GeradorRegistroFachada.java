package br.gov.tordetra.geradorregistro.fachada;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.geradorregistro.constantes.EnumRegistroItem;
import br.gov.tordetra.geradorregistro.excecao.ExcecaoGeradorRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

/**
 * Geração automática de registros da EFD ICMS/IPI: os analíticos (C190, C590...) a partir dos itens
 * dos documentos e os de apuração (E110...) a partir dos analíticos.
 */
public final class GeradorRegistroFachada {

	private GeradorRegistroFachada() {
	}

	/**
	 * Refaz os registros analíticos do documento dado a partir dos seus itens: os analíticos (e os seus
	 * filhos) que o documento tem saem; entra um por combinação dos campos da chave do analítico nos
	 * itens (no C190: CST_ICMS, CFOP, ALIQ_ICMS), com a soma, nos itens dela, de cada campo numérico de
	 * mesmo nome; VL_OPR é a soma de VL_ITEM - VL_DESC + VL_ICMS_ST + VL_IPI. Os demais campos numéricos
	 * ficam zerados e os outros vazios, para o usuário preencher.
	 */
	public static void geraUnicoRegistroAnalitico(Registro registroDocumento, FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia {
		DescritorEscrituracao descritor = fabricaObjetos.getDescritor();
		IRegistroDAO dao = fabricaObjetos.getInstancia(IPersistencia.class).getRegistroDAO();
		for (EnumRegistroItem item : EnumRegistroItem.values()) {
			if (!item.getRegistroDocumento().getDescricao().equals(registroDocumento.getMetadadosRegistro().getId())) {
				continue;
			}
			MetadadosRegistro metadadosItem = descritor.getMetadadosRegistro(item.getDescricao());
			MetadadosRegistro metadadosAnalitico = descritor.getMetadadosRegistro(item.getRegistroAnalitico().getDescricao());
			if (metadadosItem == null || metadadosAnalitico == null || metadadosAnalitico.getChave() == null) {
				throw new ExcecaoGeradorRegistro("O leiaute não tem o registro " + item.getDescricao() + " ou o "
						+ item.getRegistroAnalitico().getDescricao() + " com a sua chave.");
			}
			for (Registro analitico : lista(dao.selecionarRegistrosFilhos(metadadosAnalitico, registroDocumento.getId(), new ArrayList<>()))) {
				for (MetadadosRegistro neto : metadadosAnalitico.getMetadadosRegistros()) {
					for (Registro r : lista(dao.selecionarRegistrosFilhos(neto, analitico.getId(), new ArrayList<>()))) {
						dao.remover(r);
					}
				}
				dao.remover(analitico);
			}
			Map<String, Registro> analiticos = new LinkedHashMap<>();
			for (Registro r : lista(dao.selecionarRegistrosFilhos(metadadosItem, registroDocumento.getId(), new ArrayList<>()))) {
				StringBuilder chave = new StringBuilder();
				for (String campo : metadadosAnalitico.getChave()) {
					chave.append(valor(r, campo)).append('|');
				}
				Registro analitico = analiticos.get(chave.toString());
				if (analitico == null) {
					analitico = new Registro(registroDocumento.getId(), metadadosAnalitico, true);
					analitico.getCampo("REG").setValor(metadadosAnalitico.getId());
					for (String campo : metadadosAnalitico.getChave()) {
						analitico.getCampo(campo).setValor(valor(r, campo));
					}
					analiticos.put(chave.toString(), analitico);
				}
				for (MetadadosCampo campo : metadadosAnalitico.getMetadadosCampos()) {
					if (campo.getTipo() != EnumTipoCampo.NUMERICO || campo.getCasasDecimais() == 0
							|| Arrays.asList(metadadosAnalitico.getChave()).contains(campo.getId())) {
						continue;
					}
					BigDecimal parcela = campo.getId().equals("VL_OPR")
							? numero(r, "VL_ITEM").subtract(numero(r, "VL_DESC")).add(numero(r, "VL_ICMS_ST")).add(numero(r, "VL_IPI"))
							: numero(r, campo.getId());
					BigDecimal total = numero(analitico, campo.getId()).add(parcela).setScale(campo.getCasasDecimais(), RoundingMode.HALF_UP);
					analitico.getCampo(campo.getId()).setValor(UtilString.converteBigDecimalToString(total));
				}
			}
			for (Registro analitico : analiticos.values()) {
				dao.inserir(analitico);
			}
		}
	}

	private static List<Registro> lista(IIteradorRegistro registros) throws ExcecaoAcessoPersistencia {
		List<Registro> lista = new ArrayList<>();
		for (Registro r : registros) {
			lista.add(r);
		}
		registros.fechar();
		return lista;
	}

	private static String valor(Registro registro, String campo) {
		Campo c = registro.getMetadadosRegistro().getMetadadosCampo(campo) == null ? null : registro.getCampo(campo);
		return c == null || c.getValor() == null ? "" : c.getValor().trim();
	}

	/** O valor numérico do campo ("1200,50"), zero quando vazio ou ausente. */
	private static BigDecimal numero(Registro registro, String campo) {
		return Campo.converte2BigDecimal(valor(registro, campo));
	}

	/** Refaz os registros analíticos de todos os documentos da escrituração. */
	public static void geraTodosRegistrosAnaliticos(FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Gera todos os registros de apuração (valores totalizados dos analíticos). */
	public static void geraTodosRegistrosApuracao(FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		throw new UnsupportedOperationException("TODO");
	}

	/** Gera os registros da apuração do ICMS (E110 e filhos) a partir dos demais. */
	public static void geraRegistrosApuracao(FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		throw new UnsupportedOperationException("TODO");
	}
}
