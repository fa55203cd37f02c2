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
		// Only item kinds whose parent is this document are processed: for a C100, only C170.
		for (EnumRegistroItem item : EnumRegistroItem.values()) {
			if (!item.getRegistroDocumento().getDescricao().equals(registroDocumento.getMetadadosRegistro().getId())) {
				continue;
			}
			MetadadosRegistro metadadosItem = descritor.getMetadadosRegistro(item.getDescricao());
			MetadadosRegistro metadadosAnalitico = descritor.getMetadadosRegistro(item.getRegistroAnalitico().getDescricao());
			// Without the key, items cannot be grouped into analytics.
			if (metadadosItem == null || metadadosAnalitico == null || metadadosAnalitico.getChave() == null) {
				throw new ExcecaoGeradorRegistro("O leiaute não tem o registro " + item.getDescricao() + " ou o "
						+ item.getRegistroAnalitico().getDescricao() + " com a sua chave.");
			}
			// Each iterator is read into a list and closed before any removal. Grandchildren are
			// removed before their analytic.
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
					// The '|' separator keeps keys distinct: values "1","23" give 1|23| and values
					// "12","3" give 12|3|.
					chave.append(valor(r, campo)).append('|');
				}
				Registro analitico = analiticos.get(chave.toString());
				if (analitico == null) {
					// The first item of a combination creates the analytic and copies its key
					// fields. Later items of that combination only add to it.
					analitico = new Registro(registroDocumento.getId(), metadadosAnalitico, true);
					analitico.getCampo("REG").setValor(metadadosAnalitico.getId());
					for (String campo : metadadosAnalitico.getChave()) {
						analitico.getCampo(campo).setValor(valor(r, campo));
					}
					analiticos.put(chave.toString(), analitico);
				}
				for (MetadadosCampo campo : metadadosAnalitico.getMetadadosCampos()) {
					// Skips non-numeric fields, numeric fields with no decimals, and key fields
					// such as ALIQ_ICMS.
					if (campo.getTipo() != EnumTipoCampo.NUMERICO || campo.getCasasDecimais() == 0
							|| Arrays.asList(metadadosAnalitico.getChave()).contains(campo.getId())) {
						continue;
					}
					// Example: VL_ITEM 100,00, VL_DESC 10,00, VL_ICMS_ST 5,00 and VL_IPI 2,00 add
					// 97,00 to VL_OPR.
					BigDecimal parcela = campo.getId().equals("VL_OPR")
							? numero(r, "VL_ITEM").subtract(numero(r, "VL_DESC")).add(numero(r, "VL_ICMS_ST")).add(numero(r, "VL_IPI"))
							: numero(r, campo.getId());
					// The running total is rounded HALF_UP to the field's decimals after each
					// addition.
					BigDecimal total = numero(analitico, campo.getId()).add(parcela).setScale(campo.getCasasDecimais(), RoundingMode.HALF_UP);
					analitico.getCampo(campo.getId()).setValor(UtilString.converteBigDecimalToString(total));
				}
			}
			// Inserted only after all items are grouped, once per combination.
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
		// The iterator is closed only after it has been fully read.
		registros.fechar();
		return lista;
	}

	private static String valor(Registro registro, String campo) {
		// A field absent from the record's layout reads as empty instead of failing.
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

	/**
	 * Gera todos os registros de apuração (valores totalizados dos analíticos): cada período E100 tem o
	 * seu E110 (criado se falta), com VL_TOT_DEBITOS e VL_TOT_CREDITOS somados do VL_ICMS dos C190 dos
	 * documentos C100 do período (saídas, CFOP 5, 6 e 7, e 1605; entradas, CFOP 1, 2 e 3, e 5605) e
	 * VL_AJ_DEBITOS e VL_AJ_CREDITOS do VL_ICMS dos ajustes C197 (3º caractere do COD_AJ 3, 4 ou 5 e 0,
	 * 1 ou 2, com o 4º caractere 0, 3 a 8). Os débitos dos documentos extemporâneos (COD_SIT 01 e 07) vão
	 * para DEB_ESP, e não para VL_TOT_DEBITOS.
	 */
	public static void geraTodosRegistrosApuracao(FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		DescritorEscrituracao descritor = fabricaObjetos.getDescritor();
		IRegistroDAO dao = fabricaObjetos.getInstancia(IPersistencia.class).getRegistroDAO();
		// All C100 are loaded once and reused for every period.
		List<Registro> documentos = lista(dao.selecionarTodos(descritor.getMetadadosRegistro("C100")));
		for (Registro e100 : periodos(descritor, dao)) {
			BigDecimal debitos = BigDecimal.ZERO, debitosEspeciais = BigDecimal.ZERO, creditos = BigDecimal.ZERO, ajDebitos = BigDecimal.ZERO, ajCreditos = BigDecimal.ZERO;
			for (Registro c100 : documentos) {
				// The document's date is DT_E_S, or DT_DOC when DT_E_S is empty.
				String data = data(valor(c100, "DT_E_S").isEmpty() ? valor(c100, "DT_DOC") : valor(c100, "DT_E_S"));
				// Inclusive at both ends. Comparing aaaaMMdd strings follows date order.
				if (data.compareTo(data(valor(e100, "DT_INI"))) < 0 || data.compareTo(data(valor(e100, "DT_FIN"))) > 0) {
					continue;
				}
				for (Registro c190 : lista(dao.selecionarRegistrosFilhos(descritor.getMetadadosRegistro("C190"), c100.getId(), new ArrayList<>()))) {
					String cfop = valor(c190, "CFOP");
					// A debit is 1605, or a CFOP starting with 5, 6 or 7 other than 5605.
					boolean debito = cfop.equals("1605") || (cfop.matches("[567].*") && !cfop.equals("5605"));
					// COD_SIT 1, 01, 7 or 07 moves the debit to DEB_ESP.
					if (debito && valor(c100, "COD_SIT").matches("0?[17]")) {
						debitosEspeciais = debitosEspeciais.add(numero(c190, "VL_ICMS"));
					} else if (debito) {
						debitos = debitos.add(numero(c190, "VL_ICMS"));
					} else if (cfop.matches("[123].*") || cfop.equals("5605")) {
						creditos = creditos.add(numero(c190, "VL_ICMS"));
					}
				}
				for (Registro c195 : lista(dao.selecionarRegistrosFilhos(descritor.getMetadadosRegistro("C195"), c100.getId(), new ArrayList<>()))) {
					for (Registro c197 : lista(dao.selecionarRegistrosFilhos(descritor.getMetadadosRegistro("C197"), c195.getId(), new ArrayList<>()))) {
						String codigo = valor(c197, "COD_AJ");
						// COD_AJ needs at least 4 characters, with the 4th being 0 or 3 to 8. A
						// 3rd character outside 0 to 5 adds nothing.
						if (codigo.length() > 3 && "0345678".indexOf(codigo.charAt(3)) >= 0) {
							if ("345".indexOf(codigo.charAt(2)) >= 0) {
								ajDebitos = ajDebitos.add(numero(c197, "VL_ICMS"));
							} else if ("012".indexOf(codigo.charAt(2)) >= 0) {
								ajCreditos = ajCreditos.add(numero(c197, "VL_ICMS"));
							}
						}
					}
				}
			}
			// The E110 is fetched or created after the totals, so a period with no documents still
			// gets zeros.
			Registro e110 = apuracao(descritor, dao, e100);
			atribuir(e110, "VL_TOT_DEBITOS", debitos);
			atribuir(e110, "VL_AJ_DEBITOS", ajDebitos);
			atribuir(e110, "VL_TOT_CREDITOS", creditos);
			atribuir(e110, "VL_AJ_CREDITOS", ajCreditos);
			atribuir(e110, "DEB_ESP", debitosEspeciais);
			// Only these five fields are overwritten. The other fields of the E110 keep their
			// values.
			dao.atualizar(e110);
		}
	}

	/**
	 * Gera os registros da apuração do ICMS (E110 e filhos) a partir dos demais: os totais dos ajustes
	 * E111 pelo 4º caractere do COD_AJ_APUR de ICMS próprio (3º caractere 0): 0 VL_TOT_AJ_DEBITOS, 1
	 * VL_ESTORNOS_CRED, 2 VL_TOT_AJ_CREDITOS, 3 VL_ESTORNOS_DEB, 4 VL_TOT_DED; e o saldo: débitos
	 * (campos 02 a 05) menos créditos (06 a 10, com VL_SLD_CREDOR_ANT) dá VL_SLD_APURADO, ou, negativo,
	 * VL_SLD_CREDOR_TRANSPORTAR; VL_ICMS_RECOLHER é o saldo apurado menos as deduções.
	 */
	public static void geraRegistrosApuracao(FabricaObjetosVep fabricaObjetos)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		DescritorEscrituracao descritor = fabricaObjetos.getDescritor();
		IRegistroDAO dao = fabricaObjetos.getInstancia(IPersistencia.class).getRegistroDAO();
		String[] camposAjuste = { "VL_TOT_AJ_DEBITOS", "VL_ESTORNOS_CRED", "VL_TOT_AJ_CREDITOS", "VL_ESTORNOS_DEB", "VL_TOT_DED" };
		for (Registro e100 : periodos(descritor, dao)) {
			Registro e110 = apuracao(descritor, dao, e100);
			BigDecimal[] ajustes = new BigDecimal[camposAjuste.length];
			Arrays.fill(ajustes, BigDecimal.ZERO);
			for (Registro e111 : lista(dao.selecionarRegistrosFilhos(descritor.getMetadadosRegistro("E111"), e110.getId(), new ArrayList<>()))) {
				String codigo = valor(e111, "COD_AJ_APUR");
				// Only codes with 0 as the 3rd character and 0 to 4 as the 4th count. The 4th
				// character indexes camposAjuste: '2' adds to VL_TOT_AJ_CREDITOS.
				int tipo = codigo.length() > 3 && codigo.charAt(2) == '0' ? "01234".indexOf(codigo.charAt(3)) : -1;
				if (tipo >= 0) {
					ajustes[tipo] = ajustes[tipo].add(numero(e111, "VL_AJ_APUR"));
				}
			}
			for (int i = 0; i < camposAjuste.length; i++) {
				atribuir(e110, camposAjuste[i], ajustes[i]);
			}
			// Example: debits 1000, credits 700 and VL_SLD_CREDOR_ANT 500 give -200. That means
			// VL_SLD_APURADO 0, VL_SLD_CREDOR_TRANSPORTAR 200, VL_ICMS_RECOLHER 0.
			BigDecimal saldo = numero(e110, "VL_TOT_DEBITOS").add(numero(e110, "VL_AJ_DEBITOS")).add(ajustes[0]).add(ajustes[1])
					.subtract(numero(e110, "VL_TOT_CREDITOS")).subtract(numero(e110, "VL_AJ_CREDITOS")).subtract(ajustes[2])
					.subtract(ajustes[3]).subtract(numero(e110, "VL_SLD_CREDOR_ANT"));
			// Only reformats the previous credit to two decimals; it stays an input.
			atribuir(e110, "VL_SLD_CREDOR_ANT", numero(e110, "VL_SLD_CREDOR_ANT"));
			atribuir(e110, "VL_SLD_APURADO", saldo.max(BigDecimal.ZERO));
			// Deductions never bring VL_ICMS_RECOLHER below zero.
			atribuir(e110, "VL_ICMS_RECOLHER", saldo.max(BigDecimal.ZERO).subtract(ajustes[4]).max(BigDecimal.ZERO));
			atribuir(e110, "VL_SLD_CREDOR_TRANSPORTAR", saldo.negate().max(BigDecimal.ZERO));
			dao.atualizar(e110);
		}
	}

	/** Os períodos de apuração (E100) da escrituração; sem nenhum, não há o que apurar. */
	private static List<Registro> periodos(DescritorEscrituracao descritor, IRegistroDAO dao)
			throws ExcecaoGeradorRegistro, ExcecaoAcessoPersistencia {
		List<Registro> periodos = lista(dao.selecionarTodos(descritor.getMetadadosRegistro("E100")));
		// Having no E100 stops generation before any E110 is written.
		if (periodos.isEmpty()) {
			throw new ExcecaoGeradorRegistro("A escrituração não tem o registro E100 (período da apuração do ICMS): inclua-o no bloco E para apurar o ICMS.");
		}
		return periodos;
	}

	/** O E110 do período; sem ele, um novo, com os valores zerados. */
	private static Registro apuracao(DescritorEscrituracao descritor, IRegistroDAO dao, Registro e100) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadados = descritor.getMetadadosRegistro("E110");
		List<Registro> existentes = lista(dao.selecionarRegistrosFilhos(metadados, e100.getId(), new ArrayList<>()));
		if (!existentes.isEmpty()) {
			// If a period has more than one E110, only the first is used.
			return existentes.get(0);
		}
		Registro e110 = new Registro(e100.getId(), metadados, true);
		e110.getCampo("REG").setValor("E110");
		// A new E110 gets every numeric field zeroed at two decimals, whatever the field's own
		// decimals.
		for (MetadadosCampo campo : metadados.getMetadadosCampos()) {
			if (campo.getTipo() == EnumTipoCampo.NUMERICO) {
				atribuir(e110, campo.getId(), BigDecimal.ZERO);
			}
		}
		dao.inserir(e110);
		return e110;
	}

	private static void atribuir(Registro registro, String campo, BigDecimal valor) {
		// Always two decimals, rounded HALF_UP: 10,005 becomes 10,01.
		registro.getCampo(campo).setValor(UtilString.converteBigDecimalToString(valor.setScale(2, RoundingMode.HALF_UP)));
	}

	/** ddMMaaaa em aaaaMMdd, para comparar. */
	private static String data(String ddMMaaaa) {
		// Example: 31012024 becomes 20240131. A value of any other length is returned unchanged.
		return ddMMaaaa.length() == 8 ? ddMMaaaa.substring(4) + ddMMaaaa.substring(2, 4) + ddMMaaaa.substring(0, 2) : ddMMaaaa;
	}
}
